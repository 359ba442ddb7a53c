/*
 * Builds the buy-back screen's Dagger subcomponent. The factory binds the DealBuybackActivity
 * instance, and the module passes that activity as the DealBuybackView of a new
 * DealBuybackViewModel, together with RedemptionAPI and SchedulerProvider from the parent graph.
 * inject then fills the activity's fields from this graph.
 */
package com.velreria.app.feature.beyond.buybackdeal

import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.RedemptionAPI
import dagger.BindsInstance
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

/**
 * The buy-back screen's graph: its view model, reporting to the screen.
 */
@Subcomponent(modules = [DealBuybackComponent.DealBuybackModule::class])
interface DealBuybackComponent {

    fun inject(activity: DealBuybackActivity)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance activity: DealBuybackActivity): DealBuybackComponent
    }

    @Module
    class DealBuybackModule {

        /**
         * Unscoped, so each injection point gets its own view model instance.
         */
        @Provides
        fun viewModel(activity: DealBuybackActivity, redemptionAPI: RedemptionAPI, schedulerProvider: SchedulerProvider) =
                DealBuybackViewModel(activity, redemptionAPI, schedulerProvider)
    }
}
