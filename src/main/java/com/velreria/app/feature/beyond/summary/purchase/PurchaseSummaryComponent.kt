/*
 * Builds the checkout screen's Dagger subcomponent. The factory binds the activity as an instance,
 * and the module builds one SubscriptionInfo and one view model for each activity scope, reused by
 * every injection in that graph. The controller is unscoped, so each request makes a new one, yet
 * each receives the same scoped view model and SubscriptionInfo. That way the plan and promo code
 * the controller reads match what the view model sends.
 */
package com.velreria.app.feature.beyond.summary.purchase

import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.dagger2.ActivityScope
import com.velreria.app.data.retrofit.StripeAPI
import com.velreria.app.helpers.Global
import dagger.BindsInstance
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

/**
 * The checkout's graph: one SubscriptionInfo (plan, promo code, partner) shared by the screen, its
 * view model and its controller, and the view model reporting to the screen.
 */
@ActivityScope
@Subcomponent(modules = [PurchaseSummaryComponent.PurchaseSummaryModule::class])
interface PurchaseSummaryComponent {

    /**
     * Fills the activity's injected fields; the activity can only use them after this runs.
     */
    fun inject(activity: PurchaseSummaryActivity)

    @Subcomponent.Factory
    interface Factory {
        // The activity given here is the PurchaseSummaryActivity dependency below, and viewModel
        // also passes it on as the view the view model reports to.
        fun create(@BindsInstance activity: PurchaseSummaryActivity): PurchaseSummaryComponent
    }

    @Module
    class PurchaseSummaryModule {

        /**
         * ActivityScope keeps one instance for the component's life, so a promo code stored by one
         * holder is seen by the others.
         */
        @Provides
        @ActivityScope
        fun subscriptionInfo() = StripeAPI.SubscriptionInfo()

        /**
         * Scoped as well, so the controller and the activity talk to the same view model and its
         * request state.
         */
        @Provides
        @ActivityScope
        fun viewModel(activity: PurchaseSummaryActivity, stripeAPI: StripeAPI, subscriptionInfo: StripeAPI.SubscriptionInfo,
                      global: Global, schedulerProvider: SchedulerProvider) =
                PurchaseSummaryViewModel(activity, stripeAPI, subscriptionInfo, global, schedulerProvider)

        /**
         * Unscoped: each injection point gets a new controller, all backed by the scoped view
         * model and SubscriptionInfo.
         */
        @Provides
        fun controller(activity: PurchaseSummaryActivity, viewModel: PurchaseSummaryViewModel, subscriptionInfo: StripeAPI.SubscriptionInfo) =
                PurchaseSummaryController(activity, viewModel, subscriptionInfo)
    }
}
