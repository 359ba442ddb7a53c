package com.velreria.app.feature.onboarding.verification.phone

import android.app.Activity
import androidx.databinding.ObservableField
import com.velreria.app.R
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.feature.ErrorHandler
import com.velreria.app.feature.FoodEvent
import com.velreria.app.feature.PhoneVerifiedEvent
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

/**
 * Checks the code texted to [phoneNumber] for the request [requestId], sent at [sentAt]. A right
 * code verifies the owner's phone and tells the phone screen; a wrong or expired one is
 * cleared for another try.
 */
class VerifyOtpViewModel(
        private val activity: Activity,
        private val view: VerifyOtpView,
        private val requestId: String,
        private val phoneNumber: String,
        sentAt: Long,
        private val accountAPI: AccountAPI,
        private val schedulerProvider: SchedulerProvider,
        private val eventSubject: PublishSubject<FoodEvent>
) {
    /** The message under the code input. */
    val error = ObservableField<String>("")

    init {
        view.startVerification(requestId, sentAt, CODE_VALIDITY_MS)
    }

    fun verify(code: String) {
        if (OtpCountdown.remaining(requestId, System.currentTimeMillis()) == 0L) {
            error.set(activity.getString(R.string.error_otp_expired))
            view.resetOtpInput()
            return
        }
        accountAPI.verifyOtp(AccountAPI.VerifyOtpInfo(requestId, phoneNumber, code.trim()))
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    eventSubject.onNext(PhoneVerifiedEvent(phoneNumber))
                    view.closeOnVerified()
                }, { e ->
                    error.set(ErrorHandler.messageFor(activity, e))
                    view.resetOtpInput()
                })
    }

    /**
     * Withdraws the request, so its code can no longer be used.
     */
    fun cancel() {
        accountAPI.deleteOtp(requestId)
                .subscribeOn(schedulerProvider.io())
                .subscribe({ }, { Timber.e(it) })
    }

    companion object {
        const val CODE_VALIDITY_MS = 5 * 60 * 1000L
    }
}
