/*
 * Builds one promotion card per entry of promotions. As each card's view attaches or detaches, the
 * controller adds or removes that card's entries in two fixed batches of the shared map.
 * venueImpressionItem is lateinit, so it must be assigned before any card view attaches, or the
 * first access throws.
 */
package com.velreria.app.feature.explore.promotion

import android.content.Context
import android.util.LongSparseArray
import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.velreria.app.tracking.impression.ImpressionTracker.ImpressionBatch
import com.velreria.app.tracking.impression.ImpressionTracker.PromotionImpression
import com.velreria.app.tracking.impression.ImpressionTracker.VenueImpression
import com.velreria.app.feature.search.promotion.PromotionCardItem
import com.velreria.app.feature.search.promotion.PromotionCardModel
import com.velreria.app.models.VenuePromotion

class PromotionsController(val context: Context, val source: String) : EpoxyController() {
  val promotions: ArrayList<VenuePromotion> = ArrayList()
  /**
   * Assigned from outside; this controller reads batches from it and writes them back under the
   * keys 3000 and 3001.
   */
  lateinit var venueImpressionItem: LongSparseArray<ImpressionBatch>
  override fun buildModels() {
    for (promotion in promotions) {
      // The last argument is false only when source is "venue"; every other source passes true.
      PromotionCardModel(context, promotion, source, true, source != "venue")
        .addTo(this)
    }
  }

  override fun onViewAttachedToWindow(
    holder: EpoxyViewHolder,
    model: EpoxyModel<*>
  ) {
    super.onViewAttachedToWindow(holder, model)
    if (model is PromotionCardItem) {
      // Batch 3000 tracks venues, batch 3001 tracks promotion cards
      if (model.binding.venueLayout.visibility == View.VISIBLE) {
        // The !! below throws a NullPointerException when the venue layout is visible but the
        // promotion's venue is null.
        val batch = venueImpressionItem.get(3000, ImpressionBatch(true, LongSparseArray()))
        batch.items.put(
            model.promotion.venue?.id!!,
            Pair<View, VenueImpression>(
                model.binding.venueLayout, VenueImpression(
                model.promotion.venue,
                model.source
            )
            )
        )
        venueImpressionItem.put(3000, batch)
      }
      // Keyed by promotion id, so two cards for the same promotion share one slot, and the later
      // attach replaces the earlier pair.
      val batch = venueImpressionItem.get(3001, ImpressionBatch(true, LongSparseArray()))
      batch.items.put(
          model.promotion.id,
          Pair<View, PromotionImpression>(
              model.binding.promotionCard, PromotionImpression(
              model.promotion.venue,
              model.promotion,
              model.source
          )
          )
      )
      venueImpressionItem.put(3001, batch)
    }
  }

  override fun onViewDetachedFromWindow(
    holder: EpoxyViewHolder,
    model: EpoxyModel<*>
  ) {
    super.onViewDetachedFromWindow(holder, model)
    if (model is PromotionCardItem) {
      // Visibility is checked again at detach time rather than recorded at attach, so the removal
      // follows the layout's current state.
      if (model.binding.venueLayout.visibility == View.VISIBLE) {
        val batch = venueImpressionItem.get(3000, ImpressionBatch(true, LongSparseArray()))
        batch.items.remove(model.promotion.venue?.id!!)
        venueImpressionItem.put(3000, batch)
      }
      val batch = venueImpressionItem.get(3001, ImpressionBatch(true, LongSparseArray()))
      // Removing an id that is not in the batch leaves the batch unchanged.
      batch.items.remove(model.promotion.id)
      venueImpressionItem.put(3001, batch)
    }
  }
}
