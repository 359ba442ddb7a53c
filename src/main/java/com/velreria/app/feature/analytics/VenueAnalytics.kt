/*
 * Records a "Venue Clicked" event for a venue opened from a list, sending its id, the source and
 * the placement to AnalyticsEvents.send with the helper.
 */
package com.velreria.app.feature.analytics

import com.velreria.app.dagger2.networking.VenueItem
import com.velreria.app.dagger2.networking.VenueItem2
import com.velreria.app.feature.analytics.AnalyticsEvents.send

/**
 * A venue of a list was opened.
 */
object VenueAnalytics {
    @JvmStatic fun trackVenueClicked(helper: AnalyticsHelper, source: String, venue: VenueItem2, placement: String) =
            send(helper, "Venue Clicked", "venue id" to venue.id, "source" to source, "placement" to placement)
}

/**
 * Sends the same event as the object's method, but takes a VenueItem instead of a VenueItem2.
 */
fun trackVenueClicked(helper: AnalyticsHelper, source: String, item: VenueItem, placement: String) =
        send(helper, "Venue Clicked", "venue id" to item.id, "source" to source, "placement" to placement)
