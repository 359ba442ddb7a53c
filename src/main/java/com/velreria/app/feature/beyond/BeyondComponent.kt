/*
 * Declares the Dagger subcomponent for the Beyond fragment. Its factory binds the fragment as an
 * instance, and the module builds the tab's objects from it. The two view models are scoped, so
 * one of each lives as long as the component. The list and widget controllers are unscoped and are
 * built anew on each injection, and the controller's Location comes from the parent graph.
 */
package com.velreria.app.feature.beyond

import android.location.Location
import android.util.LongSparseArray
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.dagger2.ActivityScope
import com.velreria.app.data.retrofit.JsonApiClient
import com.velreria.app.data.retrofit.StripeAPI
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.beyond.widget.BeyondWidgetController
import com.velreria.app.feature.marketing.models.MarketingViewModel
import dagger.BindsInstance
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

/**
 * The Beyond tab's graph: its two view models reporting to the tab, the partner list's controller
 * (measuring from the device's last known location) and the widgets' controller.
 */
@ActivityScope
@Subcomponent(modules = [BeyondComponent.BeyondModule::class])
interface BeyondComponent {

    fun inject(fragment: BeyondFragment)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: BeyondFragment): BeyondComponent
    }

    @Module
    class BeyondModule {

        @Provides
        @ActivityScope
        fun viewModel(fragment: BeyondFragment, client: JsonApiClient, stripeAPI: StripeAPI, schedulers: SchedulerProvider) =
                BeyondViewModel(fragment, client, stripeAPI, schedulers)

        @Provides
        @ActivityScope
        fun sortFilterViewModel(fragment: BeyondFragment) = SortFilterViewModel(fragment)

        /**
         * Each call creates a fresh MarketingViewModel and an empty LongSparseArray and tags the
         * source as "beyond tab". The fragment must be attached, because requireContext throws
         * otherwise.
         */
        @Provides
        fun controller(fragment: BeyondFragment, viewModel: BeyondViewModel, location: Location, analyticsHelper: AnalyticsHelper) =
                BeyondController(fragment.requireContext(), viewModel, MarketingViewModel(fragment), location, "beyond tab",
                        analyticsHelper, LongSparseArray())

        @Provides
        fun widgetController(fragment: BeyondFragment, analyticsHelper: AnalyticsHelper) =
                BeyondWidgetController(fragment.requireContext(), analyticsHelper)
    }
}
