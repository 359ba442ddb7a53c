/*
 * Builds the membership summary's two analytics events, each sending a nullable plan id and status
 * through AnalyticsEvents.send with the helper.
 */
package com.velreria.app.feature.analytics.events

import com.velreria.app.feature.analytics.AnalyticsEvents.send
import com.velreria.app.feature.analytics.AnalyticsHelper

/**
 * The membership summary's events.
 */
object MembershipEvents {
    @JvmStatic fun logMembershipViewed(helper: AnalyticsHelper, planId: String?, status: String?) =
            send(helper, "Membership Viewed", "plan id" to planId, "status" to status)
    /**
     * The method speaks of a sorry dialog, but the event it sends is named "Membership Cancel
     * Dialog Shown".
     */
    @JvmStatic fun logSorryDialogShown(helper: AnalyticsHelper, planId: String?, status: String?) =
            send(helper, "Membership Cancel Dialog Shown", "plan id" to planId, "status" to status)
}
