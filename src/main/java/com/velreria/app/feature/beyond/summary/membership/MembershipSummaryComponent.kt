/*
 * Builds the membership screen's graph from its activity, which is handed to the view model as its
 * screen; with no scope annotation, each injection of the view model makes a new one.
 */
package com.velreria.app.feature.beyond.summary.membership

import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.StripeAPI
import dagger.BindsInstance
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

/**
 * The membership screen's graph: its view model, reporting to the screen.
 */
@Subcomponent(modules = [MembershipSummaryComponent.MembershipSummaryModule::class])
interface MembershipSummaryComponent {

    fun inject(activity: MembershipSummaryActivity)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance activity: MembershipSummaryActivity): MembershipSummaryComponent
    }

    @Module
    class MembershipSummaryModule {

        @Provides
        fun viewModel(activity: MembershipSummaryActivity, stripeAPI: StripeAPI, schedulerProvider: SchedulerProvider) =
                MembershipSummaryViewModel(activity, stripeAPI, schedulerProvider)
    }
}
