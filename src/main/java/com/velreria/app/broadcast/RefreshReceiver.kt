package com.velreria.app.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Hears, over the local broadcasts, that the owner's profile changed: edited ([ACTION_PROFILE],
 * which changes the user too: a name), a new avatar ([ACTION_AVATAR]), or a cover photo upload
 * ended, with flags 0 on success and -1 on failure ([ACTION_COVER]).
 */
abstract class RefreshReceiver : BroadcastReceiver() {

    abstract fun onOwnerUpdated()

    abstract fun onUserUpdated()

    abstract fun onRefreshResult(resultCode: Int)

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_PROFILE -> { onOwnerUpdated(); onUserUpdated() }
            ACTION_AVATAR -> onUserUpdated()
            ACTION_COVER -> onRefreshResult(intent.flags)
        }
    }

    companion object {
        const val ACTION_PROFILE = "com.velreria.app.UPDATE_PROFILE"
        const val ACTION_AVATAR = "com.velreria.app.UPDATE_AVATAR"
        const val ACTION_COVER = "com.velreria.app.UPDATE_COVER"

        @JvmStatic
        fun intentFilter() = IntentFilter().apply {
            addAction(ACTION_PROFILE)
            addAction(ACTION_AVATAR)
            addAction(ACTION_COVER)
        }
    }
}
