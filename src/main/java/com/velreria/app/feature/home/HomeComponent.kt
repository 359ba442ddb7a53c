/*
 * Builds the home tab's dependencies for one HomeFragment. The factory binds the fragment into the
 * graph, and inject fills it. The module then turns the fragment and shared services into the
 * tab's view model and feed controller. The fragment is the HomeView the view model reports to,
 * and its context builds the controller.
 */
package com.velreria.app.feature.home

import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.dagger2.ActivityScope
import com.velreria.app.data.retrofit.JsonApiClient
import com.velreria.app.feature.analytics.AnalyticsHelper
import dagger.BindsInstance
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

/**
 * The home tab's graph: one view model reporting to the tab and the controller of its feed.
 */
@ActivityScope
@Subcomponent(modules = [HomeComponent.HomeModule::class])
interface HomeComponent {

    fun inject(fragment: HomeFragment)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: HomeFragment): HomeComponent
    }

    @Module
    class HomeModule {

        /**
         * ActivityScope keeps one view model for each instance of this component, so every
         * injection in it shares that view model.
         */
        @Provides
        @ActivityScope
        fun viewModel(fragment: HomeFragment, client: JsonApiClient, schedulers: SchedulerProvider) =
                HomeViewModel(fragment, client, schedulers)

        /**
         * This is unscoped, so each request builds a new controller. requireContext throws when
         * the fragment is not attached, so this only works while it is.
         */
        @Provides
        fun controller(fragment: HomeFragment, analyticsHelper: AnalyticsHelper) =
                HomeController(fragment.requireContext(), analyticsHelper)
    }
}
