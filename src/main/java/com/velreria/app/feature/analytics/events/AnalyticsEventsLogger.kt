/*
 * Builds the Beyond purchase flow's analytics events, one method per event. Each pairs its
 * arguments with property keys and hands them, with the helper, to AnalyticsEvents.send. Most
 * arguments are nullable and pass through unchanged, and no state is kept between calls.
 */
package com.velreria.app.feature.analytics.events

import com.velreria.app.feature.analytics.AnalyticsEvents.send
import com.velreria.app.feature.analytics.AnalyticsHelper

/**
 * The Beyond purchase's events: the plan summary, the payment choice and the purchase's outcome.
 */
object AnalyticsEventsLogger {
    @JvmStatic fun logPurchaseSummaryView(helper: AnalyticsHelper, planTitle: String?, planId: String?, status: String?,
                                          upgradeCta: String?, upgradeDescription: String?, source: String?) =
            send(helper, "Purchase Summary Viewed", "plan title" to planTitle, "plan id" to planId, "status" to status,
                    "upgrade cta" to upgradeCta, "upgrade description" to upgradeDescription, "source" to source)
    /**
     * "Select Payment" and the next method's "Payment Selected" carry the same four properties, so
     * only the event name tells them apart.
     */
    @JvmStatic fun logSelectPayment(helper: AnalyticsHelper, source: String, planId: String?, planTitle: String?, status: String?) =
            send(helper, "Select Payment", "source" to source, "plan id" to planId, "plan title" to planTitle, "status" to status)
    @JvmStatic fun logPaymentSelection(helper: AnalyticsHelper, source: String, planId: String?, planTitle: String?, status: String?) =
            send(helper, "Payment Selected", "source" to source, "plan id" to planId, "plan title" to planTitle, "status" to status)
    @JvmStatic fun logPurchaseError(helper: AnalyticsHelper, planId: String?, targetPlanId: String?, status: String?,
                                    promoCode: String?, error: String?) =
            send(helper, "Purchase Error", "plan id" to planId, "target plan id" to targetPlanId, "status" to status,
                    "promo code" to promoCode, "error" to error)
    /**
     * The promo code is the only non-null argument here, so a caller must supply a string even
     * when there is no promo.
     */
    @JvmStatic fun logPlanActivated(helper: AnalyticsHelper, planId: String?, status: String?, promoCode: String) =
            send(helper, "Plan Activated", "plan id" to planId, "status" to status, "promo code" to promoCode)
    /**
     * Price and period end arrive as strings, so any formatting is done by the caller; the plan
     * title may be null.
     */
    @JvmStatic fun logPlanPurchased(helper: AnalyticsHelper, planTitle: String?, price: String, periodEnd: String) =
            send(helper, "Plan Purchased", "plan title" to planTitle, "price" to price, "period end" to periodEnd)
}
