/*
 * Builds the analytics events for redeeming a deal, one for each step: viewing the redemption,
 * redeeming, success and error. Each method pairs its arguments with property keys and hands them,
 * with the helper, to AnalyticsEvents.send. Venue id, venue name and deal id appear in all four
 * events.
 */
package com.velreria.app.feature.analytics.events

import com.velreria.app.feature.analytics.AnalyticsEvents.send
import com.velreria.app.feature.analytics.AnalyticsHelper

/**
 * A Beyond deal's redemption, from viewing it to its outcome.
 */
object DealAnalytics {
    /**
     * Carries the deal's availability and status message as shown to the user, along with a
     * redemption id that may be null.
     */
    @JvmStatic fun trackRedemptionViewed(helper: AnalyticsHelper, venueId: Long?, venueName: String?, dealId: Long, available: Boolean,
                                         statusMessage: String?, redemptionId: Int?, planId: String?, planTitle: String?, status: String?) =
            send(helper, "Redemption Viewed", "venue id" to venueId, "venue name" to venueName, "deal id" to dealId,
                    "available" to available, "status message" to statusMessage, "redemption id" to redemptionId,
                    "plan id" to planId, "plan title" to planTitle, "status" to status)
    @JvmStatic fun trackRedeeming(helper: AnalyticsHelper, venueId: Long?, venueName: String?, dealId: Long, planTitle: String?,
                                  planId: String?, status: String?) =
            send(helper, "Redeeming", "venue id" to venueId, "venue name" to venueName, "deal id" to dealId,
                    "plan title" to planTitle, "plan id" to planId, "status" to status)
    /**
     * Unlike the viewed and redeeming events, this event sends no plan title.
     */
    @JvmStatic fun trackRedeemed(helper: AnalyticsHelper, venueId: Long?, venueName: String?, dealId: Long, redemptionId: Int?,
                                 planId: String?, status: String?) =
            send(helper, "Redeemed", "venue id" to venueId, "venue name" to venueName, "deal id" to dealId,
                    "redemption id" to redemptionId, "plan id" to planId, "status" to status)
    /**
     * Here the deal id is nullable, unlike in the other three events, so an error can be logged
     * without one.
     */
    @JvmStatic fun trackRedeemError(helper: AnalyticsHelper, venueId: Long?, venueName: String?, dealId: Long?, planId: String?,
                                    status: String?, error: String?) =
            send(helper, "Redeem Error", "venue id" to venueId, "venue name" to venueName, "deal id" to dealId,
                    "plan id" to planId, "status" to status, "error" to error)
}
