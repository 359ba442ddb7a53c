/*
 * Wires the payment picker for one activity. The module makes one subject for picked payment
 * methods and one for edit-mode flags per component, and the view model and the row controller
 * receive the same picked-method subject, so a tap on a row reaches the view model's subscription.
 * The view model is held for the component's scope, and each controller gets a scope provider tied
 * to the activity's lifecycle.
 */
package com.velreria.app.feature.beyond.payment

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.dagger2.ActivityScope
import com.velreria.app.feature.beyond.PaymentMethod
import dagger.BindsInstance
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import io.reactivex.subjects.PublishSubject

/**
 * The payment picker's graph: its view model reporting to the screen, the controller of its rows
 * and the two subjects they share (a picked card, edit mode on or off).
 */
@ActivityScope
@Subcomponent(modules = [PaymentComponent.PaymentModule::class])
interface PaymentComponent {

    fun inject(activity: SelectPaymentActivity)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance activity: SelectPaymentActivity): PaymentComponent
    }

    @Module
    class PaymentModule {

        /**
         * Scoped so that the view model and the controller share one instance; with two instances,
         * picks sent by the rows would never reach the view model.
         */
        @Provides
        @ActivityScope
        fun selectCardSubject(): PublishSubject<PaymentMethod> = PublishSubject.create()

        @Provides
        @ActivityScope
        fun editCardSubject(): PublishSubject<Boolean> = PublishSubject.create()

        @Provides
        @ActivityScope
        fun viewModel(activity: SelectPaymentActivity, selectCardSubject: PublishSubject<PaymentMethod>,
                      schedulerProvider: SchedulerProvider) = PaymentViewModel(activity, selectCardSubject, schedulerProvider)

        @Provides
        fun controller(activity: SelectPaymentActivity, viewModel: PaymentViewModel, selectCardSubject: PublishSubject<PaymentMethod>,
                       editCardSubject: PublishSubject<Boolean>) =
                SelectPaymentController(viewModel, AndroidLifecycleScopeProvider.from(activity), selectCardSubject, editCardSubject)
    }
}
