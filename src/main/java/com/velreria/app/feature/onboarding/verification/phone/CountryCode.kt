package com.velreria.app.feature.onboarding.verification.phone

/**
 * A country's calling code, e.g. CountryCode(65, "Singapore").
 */
data class CountryCode(val code: Int, val name: String) {
    override fun toString(): String = "+$code $name"
}
