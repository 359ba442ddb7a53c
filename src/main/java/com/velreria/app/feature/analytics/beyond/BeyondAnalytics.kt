/*
 * Builds the Beyond membership's analytics events. Each method names one event, pairs its
 * arguments with property keys and hands them, with the helper, to AnalyticsEvents.send. None of
 * the methods keeps state, so callers may use them in any order.
 */
package com.velreria.app.feature.analytics.beyond

import com.velreria.app.feature.analytics.AnalyticsEvents.send
import com.velreria.app.feature.analytics.AnalyticsHelper

/**
 * The Beyond membership's events; plan and status are the member's, "none" for a visitor.
 */
object BeyondAnalytics {

    @JvmStatic fun trackEntryClick(helper: AnalyticsHelper, entry: String, screen: String) =
            send(helper, "Beyond Entry Clicked", "entry" to entry, "screen" to screen)
    /**
     * Sends only the event name, with no properties.
     */
    @JvmStatic fun trackBeyondSearch(helper: AnalyticsHelper) = send(helper, "Beyond Search")
    /**
     * Query and title are required, but the venue name may be null and is passed on unchanged.
     */
    @JvmStatic fun trackAutocompleteVenueSelected(helper: AnalyticsHelper, query: String, title: String, venueName: String?) =
            send(helper, "Beyond Autocomplete Selected", "query" to query, "title" to title, "venue name" to venueName)
    @JvmStatic fun trackSearch(helper: AnalyticsHelper, screen: String, query: String) =
            send(helper, "Beyond Searched", "screen" to screen, "query" to query)
    @JvmStatic fun trackSearchFocused(helper: AnalyticsHelper, hint: String, screen: String) =
            send(helper, "Beyond Search Focused", "hint" to hint, "screen" to screen)
    @JvmStatic fun trackFilterOpened(helper: AnalyticsHelper) = send(helper, "Beyond Filter Opened")
    @JvmStatic fun trackLearnMoreClicked(helper: AnalyticsHelper) = send(helper, "Beyond Learn More Clicked")
    @JvmStatic fun trackReferralClicked(helper: AnalyticsHelper, source: String) = send(helper, "Beyond Referral Clicked", "source" to source)
    /**
     * Carries the same three properties as the help event below, in a different order; only the
     * keys name them, so the order of the pairs makes no difference to the meaning.
     */
    @JvmStatic fun trackBannerClicked(helper: AnalyticsHelper, planId: String, status: String, source: String) =
            send(helper, "Beyond Banner Clicked", "plan id" to planId, "status" to status, "source" to source)
    @JvmStatic fun trackHelpClicked(helper: AnalyticsHelper, source: String, planId: String, status: String) =
            send(helper, "Beyond Help Clicked", "source" to source, "plan id" to planId, "status" to status)
    @JvmStatic fun trackMapOpened(helper: AnalyticsHelper, planId: String, status: String) =
            send(helper, "Beyond Map Opened", "plan id" to planId, "status" to status)
    @JvmStatic fun trackSortOpened(helper: AnalyticsHelper, planId: String, status: String) =
            send(helper, "Beyond Sort Opened", "plan id" to planId, "status" to status)
    /**
     * Unlike the others here, this event name has no Beyond prefix; the country code may be null
     * and is passed on unchanged.
     */
    @JvmStatic fun trackOtpRequested(helper: AnalyticsHelper, countryCode: String?) =
            send(helper, "OTP Requested", "country code" to countryCode)
}
