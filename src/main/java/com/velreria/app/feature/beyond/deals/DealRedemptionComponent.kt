/*
 * Builds the deal redemption screen's Dagger subcomponent. The factory binds the
 * DealRedemptionActivity, and the module passes that activity as the DealRedemptionView of a new
 * DealViewModel, together with RedemptionAPI, Global and SchedulerProvider from the parent graph.
 * inject then fills the activity.
 */
package com.velreria.app.feature.beyond.deals

import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.RedemptionAPI
import com.velreria.app.helpers.Global
import dagger.BindsInstance
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

/**
 * The deal redemption screen's graph: its view model, reporting to the screen.
 */
@Subcomponent(modules = [DealRedemptionComponent.DealRedemptionModule::class])
interface DealRedemptionComponent {

    fun inject(activity: DealRedemptionActivity)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance activity: DealRedemptionActivity): DealRedemptionComponent
    }

    @Module
    class DealRedemptionModule {

        /**
         * Unscoped, so each injection gets a fresh DealViewModel.
         */
        @Provides
        fun viewModel(activity: DealRedemptionActivity, redemptionAPI: RedemptionAPI, global: Global, schedulerProvider: SchedulerProvider) =
                DealViewModel(activity, redemptionAPI, global, schedulerProvider)
    }
}
