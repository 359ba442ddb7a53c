package com.velreria.app.feature.onboarding.verification.phone

/**
 * How long each verification code stays valid: [start] records when the code of a request was
 * sent and for how long it holds.
 */
object OtpCountdown {

    private val deadlines = HashMap<String, Long>()

    @JvmStatic
    fun start(requestId: String, startTime: Long, duration: Long) {
        deadlines[requestId] = startTime + duration
    }

    /** Milliseconds left at [now] for the request's code; 0 once it has run out or was never started. */
    @JvmStatic
    fun remaining(requestId: String, now: Long): Long = ((deadlines[requestId] ?: now) - now).coerceAtLeast(0L)
}
