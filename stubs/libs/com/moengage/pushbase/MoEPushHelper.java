// Stand-in for the MoEngage SDK (com.moengage:moe-android-sdk, not served): a plain stand-in for the marketing
// analytics service, which can't be had here.
package com.moengage.pushbase;

import java.util.Map;

public class MoEPushHelper {
    private static final MoEPushHelper INSTANCE = new MoEPushHelper();

    public static MoEPushHelper getInstance() {
        return INSTANCE;
    }

    /** MoEngage marks its pushes with push_from = moengage in the payload. */
    public boolean isFromMoEngagePlatform(Map<String, String> payload) {
        return payload != null && "moengage".equals(payload.get("push_from"));
    }
}
