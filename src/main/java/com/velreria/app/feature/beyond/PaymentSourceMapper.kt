package com.velreria.app.feature.beyond

import com.stripe.android.model.Customer
import com.stripe.android.model.CustomerSource

/**
 * Turns the Stripe customer's sources into the app's PaymentMethods.
 */
object PaymentSourceMapper {

    fun toPaymentMethod(source: CustomerSource): PaymentMethod? =
            source.id?.let { PaymentMethod(id = it, type = source.sourceType, sourceType = source.sourceType) }

    /** The customer's default source, or null when the customer has none. */
    fun toDefaultPaymentMethod(customer: Customer): PaymentMethod? =
            customer.sources.firstOrNull { it.id == customer.defaultSource }?.let { toPaymentMethod(it) }

    fun toCustomerPaymentInfo(customer: Customer): CustomerPaymentInfo =
            CustomerPaymentInfo(customer.sources.mapNotNull { toPaymentMethod(it) }
                    .sortedByDescending { it.id == customer.defaultSource })
}
