/*
 * Builds the referral page's load and share events. Both send the plan id, the subscription status
 * and a nullable source through AnalyticsEvents.send.
 */
package com.velreria.app.feature.analytics.events

import com.velreria.app.feature.analytics.AnalyticsEvents.send
import com.velreria.app.feature.analytics.AnalyticsHelper

/**
 * The referral campaign page's events.
 */
object ReferralAnalytics {
    /**
     * The subscriptionStatus argument goes out under the key "status", the same key the other
     * Beyond events use.
     */
    @JvmStatic fun trackLoaded(helper: AnalyticsHelper, planId: String, subscriptionStatus: String, source: String?) =
            send(helper, "Referral Loaded", "plan id" to planId, "status" to subscriptionStatus, "source" to source)
    @JvmStatic fun trackShare(helper: AnalyticsHelper, planId: String, subscriptionStatus: String, source: String?) =
            send(helper, "Referral Shared", "plan id" to planId, "status" to subscriptionStatus, "source" to source)
}
