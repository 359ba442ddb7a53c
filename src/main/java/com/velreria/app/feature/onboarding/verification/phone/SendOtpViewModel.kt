/*
 * Keeps the chosen country and the typed number. sendOtp joins them into one number and requests a
 * code for it. A reply sends the user to the code screen with the returned request id; a failure
 * shows the error message next to the country code. At most one request is kept, and it is
 * disposed when the activity is destroyed.
 */
package com.velreria.app.feature.onboarding.verification.phone

import android.app.Activity
import android.view.View
import com.velreria.app.R
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.feature.ErrorHandler
import com.velreria.app.feature.doOnDestroy
import com.velreria.app.feature.isValidPhone
import io.reactivex.disposables.Disposable

/**
 * Asks the server to text a verification code to the number typed, in the chosen country.
 */
class SendOtpViewModel(
        private val activity: Activity,
        private val view: SendOtpView,
        private val accountAPI: AccountAPI,
        private val schedulerProvider: SchedulerProvider
) {
    private var countryCode: CountryCode? = null
    private var request: Disposable? = null

    init {
        // Disposing on destroy keeps a late reply from reaching the view of a finished activity.
        activity.doOnDestroy { request?.dispose() }
    }

    /** The number as typed, without the country code. */
    var phoneNumber: String = ""

    fun onCountrySelected(view: View, countryCode: CountryCode) {
        this.countryCode = countryCode
        this.view.showCountryCode(view, countryCode)
    }

    fun sendOtp() {
        // With no country chosen, sendOtp returns without a request or an error message.
        val country = countryCode ?: return
        val digits = phoneNumber.filter { it.isDigit() }
        // The typed text must pass isValidPhone and also contain at least one digit.
        if (!phoneNumber.isValidPhone() || digits.isEmpty()) {
            view.showErrorMessage(R.string.error_invalid_phone)
            return
        }
        view.showErrorMessage(null)
        // The country code comes first, with no plus sign. For example, 65 and "8123-4567" give
        // "6581234567".
        val phone = "${country.code}$digits"
        // The earlier request is disposed, so only the latest call can navigate or show an error.
        request?.dispose()
        request = accountAPI.requestOtp(phone)
                .observeOn(schedulerProvider.ui())
                .subscribe({ info -> view.navigateToVerifyOtp(info.requestId, phone, country.code.toString()) },
                        { error -> view.showPhoneError(ErrorHandler.messageFor(activity, error), country.code.toString()) })
    }
}
