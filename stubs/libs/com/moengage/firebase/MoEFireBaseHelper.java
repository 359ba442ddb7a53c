// Stand-in for the MoEngage SDK (com.moengage:moe-android-sdk, not served): a plain stand-in for the marketing
// analytics service, which can't be had here.
package com.moengage.firebase;

import android.content.Context;
import java.util.Map;

public class MoEFireBaseHelper {
    private static final MoEFireBaseHelper INSTANCE = new MoEFireBaseHelper();

    public static MoEFireBaseHelper getInstance() {
        return INSTANCE;
    }

    /** Hands a MoEngage push to the SDK, which would show its campaign; there is none to show here. */
    public void passPushPayload(Context context, Map<String, String> payload) {
    }
}
