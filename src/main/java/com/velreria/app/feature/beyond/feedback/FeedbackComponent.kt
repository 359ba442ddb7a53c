/*
 * Builds the feedback form screen's Dagger subcomponent. The factory binds the FeedbackActivity,
 * and the module makes one FeedbackViewModel per component that reports to the activity and calls
 * StripeAPI. It also builds a FeedbackController around that same view model, with a ModelResolver
 * over the activity.
 */
package com.velreria.app.feature.beyond.feedback

import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.dagger2.ActivityScope
import com.velreria.app.data.retrofit.StripeAPI
import com.velreria.app.feature.ModelResolver
import dagger.BindsInstance
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

/**
 * The cancellation form's graph: its view model, reporting to the screen, and the controller of
 * its rows.
 */
@ActivityScope
@Subcomponent(modules = [FeedbackComponent.FeedbackModule::class])
interface FeedbackComponent {

    fun inject(activity: FeedbackActivity)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance activity: FeedbackActivity): FeedbackComponent
    }

    @Module
    class FeedbackModule {

        @Provides
        @ActivityScope
        fun viewModel(activity: FeedbackActivity, stripeAPI: StripeAPI, schedulerProvider: SchedulerProvider) =
                FeedbackViewModel(activity, stripeAPI, schedulerProvider)

        /**
         * Unscoped, so each injection builds a new controller, but each one wraps the scoped view
         * model.
         */
        @Provides
        fun controller(activity: FeedbackActivity, viewModel: FeedbackViewModel) =
                FeedbackController(viewModel, ModelResolver(activity))
    }
}
