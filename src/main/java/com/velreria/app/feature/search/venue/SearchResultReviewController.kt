/*
 * Builds the result cards for one venue: its first promotion, its highlights and each of its
 * foods. It also records which promotion card views are currently attached. Attached promotion
 * cards are added, keyed by model id, to the ImpressionBatch stored under the venue's id in the
 * caller's items map. Detached promotion cards are removed from that batch.
 */
package com.velreria.app.feature.search.venue

import android.content.Context
import android.util.LongSparseArray
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.velreria.app.tracking.impression.ImpressionTracker
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.search.promotion.PromotionCardModel
import com.velreria.app.feature.search.venue.food.FoodModel
import com.velreria.app.models.Venue

class SearchResultReviewController(val context: Context, val source: String,
                                   var venue: Venue, val analyticsHelper: AnalyticsHelper,
                                   val items: LongSparseArray<ImpressionTracker.ImpressionBatch>) : EpoxyController() {


    override fun buildModels() {
        if (!venue.promotions.isNullOrEmpty()) {
            // Only the first promotion gets a card, and it is given the venue back-reference
            // before its model is built.
            val p = venue.promotions[0]
            p.venue = venue
            PromotionCardModel(context, p, source, true, false).addTo(this)
        }
        val h = venue.highlights
        h?.run {
            // Highlights with a null or empty description produce no model.
            VenueHighlightsModel(context, venue, this, source, analyticsHelper).addIf(!venue.highlights.description.isNullOrEmpty(), this@SearchResultReviewController)
        }
        venue.foods?.run {
            forEach {
                it.venue = venue
                FoodModel(context, it, source).addTo(this@SearchResultReviewController)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
        super.onViewAttachedToWindow(holder, model)
        if (model is PromotionCardModel) {
            // If no batch exists yet for this venue, a new one is created here, and the put below
            // stores it in the map.
            val batch = items.get(venue.id, ImpressionTracker.ImpressionBatch(true, LongSparseArray()))
            batch.items.append(model.id(), Pair(holder.itemView, source))
            items.put(venue.id, batch)
        }
    }

    override fun onViewDetachedFromWindow(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
        super.onViewDetachedFromWindow(holder, model)
        if (model is PromotionCardModel) {
            // Removing also stores a batch for the venue even when none existed, which leaves an
            // empty one in the map.
            val batch = items.get(venue.id, ImpressionTracker.ImpressionBatch(true, LongSparseArray()))
            batch.items.remove(model.id())
            items.put(venue.id, batch)
        }
    }
}
