package com.velreria.app.feature.inbox

import androidx.fragment.app.Fragment
import com.velreria.app.feature.ActivityActions

/**
 * A page of the inbox, as its tabs and its enable-notifications prompt reach it.
 */
interface NotificationsTabListener {

    /** The enable-notifications prompt was dismissed. */
    fun onFeedClosed() {}

    fun scrollToTop() {}

    fun onPageSelected() {}

    fun trackScreenViewed() {}

    /** The prompt's button: opens the notification settings. */
    fun performActivityAction() {
        (this as? Fragment)?.activity?.let { ActivityActions.perform(it) }
    }
}
