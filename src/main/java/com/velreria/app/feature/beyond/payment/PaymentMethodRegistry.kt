package com.velreria.app.feature.beyond.payment

import com.velreria.app.R

/**
 * The icon of each kind of payment method: cards by brand, Google Pay by its source type.
 */
object PaymentMethodRegistry {

    fun paymentIcons(): Map<String, Int> = mapOf(
            "Visa" to R.drawable.ic_payment_visa,
            "MasterCard" to R.drawable.ic_payment_mastercard,
            "American Express" to R.drawable.ic_payment_amex,
            "android_pay" to R.drawable.ic_payment_google_pay)
}
