// Stand-in for the MoEngage SDK (com.moengage:moe-android-sdk, not served): a plain stand-in for the marketing
// analytics service, which can't be had here.
package com.moengage.inapp;

import android.content.Context;

public class MoEInAppHelper {
    private static final MoEInAppHelper INSTANCE = new MoEInAppHelper();

    public static MoEInAppHelper getInstance() {
        return INSTANCE;
    }

    /** Would show an in-app campaign due on this screen; none comes from a service here. */
    public void showInApp(Context context) {
    }
}
