package com.velreria.app.tracking.impression

import android.util.LongSparseArray
import android.view.View
import com.velreria.app.dagger2.networking.VenueItem
import com.velreria.app.models.MarketingWrapper
import com.velreria.app.models.Venue
import com.velreria.app.models.VenuePromotion

/**
 * What the lists record to log impressions: per list row a batch of the views it shows, each
 * with the item it stands for. On scroll, the items whose view is on screen are logged once.
 */
object ImpressionTracker {

    /**
     * The views of one row, keyed by item id; [enabled] while the row is bound.
     */
    data class ImpressionBatch(var enabled: Boolean, val items: LongSparseArray<Pair<View, Any>>)

    data class VenueImpression(val venue: Venue?, val source: String)

    data class PromotionImpression(val venue: Venue?, val promotion: VenuePromotion, val source: String)

    data class MarketingImpression(val wrapper: MarketingWrapper, val source: String)

    /**
     * A marketing item (a promoted venue) shown inline in a list.
     */
    data class ImpressionItem(val item: VenueItem, val source: String)
}
