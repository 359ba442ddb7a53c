package com.velreria.app.feature.beyond

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A payment source of the Stripe customer as the Beyond screens show and hand it on (extra
 * "selectedSource"): a card or a Google Pay source ("android_pay").
 */
@Parcelize
data class PaymentMethod(
        val id: String? = null,
        val type: String? = null,
        val brand: String? = null,
        val last4: String? = null,
        val sourceType: String? = null
) : Parcelable {
    fun brand() = brand

    fun last4() = last4

    fun source() = sourceType
}

/**
 * The customer's saved payment methods, the default one first.
 */
data class CustomerPaymentInfo(val paymentMethods: List<PaymentMethod>)
