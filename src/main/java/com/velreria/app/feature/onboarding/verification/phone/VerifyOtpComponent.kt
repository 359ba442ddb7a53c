/*
 * Dagger wiring for the code screen. VerifyOtpComponent takes AccountAPI, SchedulerProvider and
 * the shared PublishSubject of FoodEvent from AppComponent. VerifyOtpModule, built with the
 * OtpInfo, the activity and the VerifyOtpView, supplies that OtpInfo and a VerifyOtpViewModel made
 * from its request id, phone number and time.
 */
package com.velreria.app.feature.onboarding.verification.phone

import android.app.Activity
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.dagger2.AppComponent
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.feature.FoodEvent
import com.velreria.app.feature.onboarding.verification.phone.VerifyOtpActivity.OtpInfo
import dagger.Component
import dagger.Module
import dagger.Provides
import io.reactivex.subjects.PublishSubject

@com.velreria.app.dagger2.ActivityScope
@Component(dependencies = [AppComponent::class], modules = [VerifyOtpModule::class])
interface VerifyOtpComponent {
    fun inject(activity: VerifyOtpActivity)
}

@Module
class VerifyOtpModule(private val otpInfo: OtpInfo, private val activity: Activity, private val view: VerifyOtpView) {

    @Provides
    fun otpInfo(): OtpInfo = otpInfo

    /**
     * otpInfo.time becomes the view model's sentAt, the start time that the view model passes to
     * startVerification together with CODE_VALIDITY_MS.
     */
    @Provides
    fun verifyOtpViewModel(accountAPI: AccountAPI, schedulerProvider: SchedulerProvider,
                           eventSubject: PublishSubject<FoodEvent>): VerifyOtpViewModel =
            VerifyOtpViewModel(activity, view, otpInfo.requestId, otpInfo.phoneNumber, otpInfo.time, accountAPI, schedulerProvider, eventSubject)
}
