// Stand-in for the Facebook Share SDK (com.facebook.android:facebook-share): a plain stand-in, as the Facebook
// service needs an app id and its network.
package com.facebook.share.widget;

import android.app.Activity;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    /** App invites need the Facebook app, which this host doesn't have. */
    public static boolean canShow() {
        return false;
    }

    public static void show(Activity activity, AppInviteContent appInviteContent) {
    }
}
