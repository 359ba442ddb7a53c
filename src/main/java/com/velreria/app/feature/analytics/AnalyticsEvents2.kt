package com.velreria.app.feature.analytics

import com.velreria.app.feature.analytics.AnalyticsEvents.send
import com.velreria.app.dagger2.networking.VenueItem
import com.velreria.app.models.Marketing

/**
 * The marketing cards' events: shown in a list, or clicked.
 */
object AnalyticsEvents2 {

    @JvmStatic fun trackMarketingImpression(helper: AnalyticsHelper, source: String, item: Marketing, placement: String) =
            send(helper, "Marketing Impression", "source" to source, "title" to item.title, "url" to item.contentUrl,
                    "placement" to placement)

    /** A promoted venue shown inline among results. */
    @JvmStatic fun trackMarketingImpression(helper: AnalyticsHelper, source: String, item: VenueItem, placement: String) =
            send(helper, "Marketing Impression", "source" to source, "title" to item.name, "venue id" to item.id,
                    "placement" to placement)

    @JvmStatic fun trackMarketingClicked(helper: AnalyticsHelper, source: String, item: Marketing, placement: String) =
            send(helper, "Marketing Clicked", "source" to source, "title" to item.title, "url" to item.contentUrl,
                    "placement" to placement)
}
