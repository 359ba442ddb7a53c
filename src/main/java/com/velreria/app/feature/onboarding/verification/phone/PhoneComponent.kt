/*
 * Dagger wiring for the phone screen. PhoneComponent takes AccountAPI and SchedulerProvider from
 * AppComponent and injects SendOtpActivity. The SelectCategoryView module, built with the activity
 * and its SendOtpView, constructs the SendOtpViewModel.
 */
package com.velreria.app.feature.onboarding.verification.phone

import android.app.Activity
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.dagger2.AppComponent
import com.velreria.app.data.retrofit.AccountAPI
import dagger.Component
import dagger.Module
import dagger.Provides

@com.velreria.app.dagger2.ActivityScope
@Component(dependencies = [AppComponent::class], modules = [SelectCategoryView::class])
interface PhoneComponent {
    fun inject(activity: SendOtpActivity)
}

/**
 * The phone screen's module: the screen, as what the view model reports to.
 */
@Module
class SelectCategoryView(private val activity: Activity, private val view: SendOtpView) {

    /**
     * This method has no scope annotation, so each request for a SendOtpViewModel builds a new
     * one.
     */
    @Provides
    fun sendOtpViewModel(accountAPI: AccountAPI, schedulerProvider: SchedulerProvider): SendOtpViewModel =
            SendOtpViewModel(activity, view, accountAPI, schedulerProvider)
}
