/*
 * Dagger subcomponent for the notifications page. The factory takes the fragment as a bound
 * instance, and both providers build their objects from it when inject runs.
 */
package com.velreria.app.feature.inbox.notification

import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.inbox.EnableNotificationViewModel
import dagger.BindsInstance
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

/**
 * The notifications page's graph: the controller of its list and its enable-notifications prompt,
 * built for the page they show on.
 */
@Subcomponent(modules = [NotificationsComponent.NotificationsModule::class])
interface NotificationsComponent {

    fun inject(fragment: NotificationsFragment)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: NotificationsFragment): NotificationsComponent
    }

    @Module
    class NotificationsModule {

        /**
         * Unscoped, so each injection builds a new controller. requireContext throws if the
         * fragment is not attached, so inject must run after attachment.
         */
        @Provides
        fun controller(fragment: NotificationsFragment, analyticsHelper: AnalyticsHelper) =
                NotificationController(fragment.requireContext(), analyticsHelper)

        @Provides
        fun enableNotificationViewModel(fragment: NotificationsFragment) =
                EnableNotificationViewModel(fragment.requireContext(), fragment)
    }
}
