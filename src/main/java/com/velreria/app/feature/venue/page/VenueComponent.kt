/*
 * Dagger subcomponent for the venue page, created per VenueActivity through its factory, which
 * binds the activity into the graph. The module builds one VenueViewModel per activity scope and a
 * VenueController around it. It passes the activity as the view model's navigator and twice to the
 * controller.
 */
package com.velreria.app.feature.venue.page

import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.dagger2.ActivityScope
import com.velreria.app.data.retrofit.ActivityStreamApi
import com.velreria.app.data.retrofit.StripeAPI
import com.velreria.app.data.retrofit.VenueApi
import com.velreria.app.feature.analytics.AnalyticsHelper
import dagger.BindsInstance
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

/**
 * The venue page's graph: its view model and the controller of its rows, both reporting to the
 * page as their navigator.
 */
@ActivityScope
@Subcomponent(modules = [VenueComponent.VenueModule::class])
interface VenueComponent {

    fun inject(activity: VenueActivity)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance activity: VenueActivity): VenueComponent
    }

    @Module
    class VenueModule {

        /**
         * Scoped, so every controller and injection in one activity's graph share a single view
         * model.
         */
        @Provides
        @ActivityScope
        fun viewModel(activity: VenueActivity, venueApi: VenueApi, activityStreamApi: ActivityStreamApi, stripeAPI: StripeAPI,
                      schedulerProvider: SchedulerProvider) =
                VenueViewModel(activity, venueApi, activityStreamApi, stripeAPI, schedulerProvider)

        /**
         * Unscoped: each request for a controller builds a new one, though all wrap the same
         * scoped view model.
         */
        @Provides
        fun controller(activity: VenueActivity, viewModel: VenueViewModel, analyticsHelper: AnalyticsHelper) =
                VenueController(activity, viewModel, activity, analyticsHelper)
    }
}
