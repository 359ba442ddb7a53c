package com.velreria.app.feature

import android.app.Activity
import android.content.Intent
import android.provider.Settings

/**
 * What the inbox's enable-notifications prompt opens: the system's notification settings of
 * this app, where the user turns them on.
 */
object ActivityActions {

    @JvmStatic
    fun perform(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName))
    }
}
