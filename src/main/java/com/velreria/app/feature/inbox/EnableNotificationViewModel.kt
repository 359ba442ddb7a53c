package com.velreria.app.feature.inbox

import android.content.Context
import com.velreria.app.R

/**
 * The inbox's prompt to turn notifications on: its texts, and its two buttons, reported to the
 * page that shows it.
 */
class EnableNotificationViewModel(val context: Context?, val listener: NotificationsTabListener) {

    val title: String? = context?.getString(R.string.enable_notifications_title)

    val message: String? = context?.getString(R.string.enable_notifications_message)

    val positiveLabel: String? = context?.getString(R.string.enable_notifications_positive)

    val negativeLabel: String? = context?.getString(R.string.enable_notifications_negative)

    val positiveButton: String?
        get() = positiveLabel

    val negativeButton: String?
        get() = negativeLabel

    fun onPositiveClicked() = listener.performActivityAction()

    fun onNegativeClicked() = listener.onFeedClosed()
}
