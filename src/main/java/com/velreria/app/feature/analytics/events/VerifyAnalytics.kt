/*
 * Builds the two phone verification events, one for each screen, each with a single nullable
 * property, through AnalyticsEvents.send.
 */
package com.velreria.app.feature.analytics.events

import com.velreria.app.feature.analytics.AnalyticsEvents.send
import com.velreria.app.feature.analytics.AnalyticsHelper

/**
 * The phone verification screens' events.
 */
object VerifyAnalytics {
    @JvmStatic fun trackSendOtpViewed(helper: AnalyticsHelper, source: String?) = send(helper, "Send OTP Viewed", "source" to source)
    /**
     * The phone number is sent exactly as it is given.
     */
    @JvmStatic fun trackVerifyOtpViewed(helper: AnalyticsHelper, phoneNumber: String?) =
            send(helper, "Verify OTP Viewed", "phone number" to phoneNumber)
}
