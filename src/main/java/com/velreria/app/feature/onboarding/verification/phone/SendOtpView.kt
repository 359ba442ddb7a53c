package com.velreria.app.feature.onboarding.verification.phone

import android.view.View

/**
 * What the phone screen shows while a verification code is asked for.
 */
interface SendOtpView {
    fun showPhoneError(errorString: String, countryCode: String)
    fun navigateToVerifyOtp(requestId: String, phoneNumber: String, countryCode: String)
    fun showCountryCode(view: View, countryCode: CountryCode)
    fun showErrorMessage(message: Int?)
}
