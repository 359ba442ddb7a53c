// Stand-in for the MoEngage SDK (com.moengage:moe-android-sdk, not served): a plain stand-in for the marketing
// analytics service, which can't be had here.
package com.moe.pushlibrary;

import android.content.Context;

public class MoEHelper {
    private static MoEHelper instance;

    private MoEHelper() {
    }

    public static synchronized MoEHelper getInstance(Context context) {
        if (instance == null) instance = new MoEHelper();
        return instance;
    }

    /** Forgets the signed-in user; there is no user data kept here. */
    public void logoutUser() {
    }
}
