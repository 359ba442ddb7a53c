package com.velreria.app.feature.onboarding.verification.phone

/**
 * What the code screen does as a code is checked.
 */
interface VerifyOtpView {
    fun startVerification(requestId: String, startTime: Long, duration: Long)
    fun resetOtpInput()
    fun closeOnVerified()
}
