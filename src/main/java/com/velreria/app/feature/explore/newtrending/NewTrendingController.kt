/*
 * Turns the widget list into one card model per widget of type 7 or 8 and keeps the shared
 * impression map in step with the cards on screen. buildModels reads widgets, so the caller fills
 * that list before rebuilding. When a PromotionsWidgetModel view attaches, up to three Venue items
 * are paired with their venue views in the batch keyed by that model's id. On detach, the same ids
 * are removed from that batch.
 */
package com.velreria.app.feature.explore.newtrending

import android.content.Context
import android.location.Location
import android.util.LongSparseArray
import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.velreria.app.tracking.impression.ImpressionTracker.ImpressionBatch
import com.velreria.app.tracking.impression.ImpressionTracker.VenueImpression
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.models.HomeWidget
import com.velreria.app.models.Venue
import io.reactivex.subjects.PublishSubject

class NewTrendingController(
  val context: Context,
  val source: String,
  val locationSubject: PublishSubject<Location>,
  val location: Location,
  val analyticsHelper: AnalyticsHelper,
  val venueImpressionItem: LongSparseArray<ImpressionBatch>
) : EpoxyController() {
  /**
   * Filled by the caller; widgets of any type other than 7 or 8 produce no row.
   */
  val widgets: ArrayList<HomeWidget<*>> = ArrayList()

  override fun buildModels() {
    for (w in widgets) {
      when (w.type) {
        // Types 7 and 8 differ only in their titles and the numeric constant passed to the model;
        // both share the section label "new & trending".
        7 -> w?.let {
          NewTrendingWidgetModel(
              context,
              "Newly Opened",
              "Newly Opened",
              w,
              source,
              "new & trending",
              2004,
              location,
              locationSubject,
              analyticsHelper
            )
            .addTo(this)
        }

        8 -> w?.let {
          NewTrendingWidgetModel(
              context,
              "Trending Venues",
              "Trending",
              w,
              source,
              "new & trending",
              2005,
              location,
              locationSubject,
              analyticsHelper
            )
            .addTo(this)
        }
      }
    }
  }

  override fun onViewAttachedToWindow(
    holder: EpoxyViewHolder,
    model: EpoxyModel<*>
  ) {
    super.onViewAttachedToWindow(holder, model)
    if (model is PromotionsWidgetModel) {

      // When this model id has no entry yet, a new batch is built with true and an empty map; the
      // put at the end stores it so later calls reuse it.
      val impressionBatch = venueImpressionItem[model.id(), ImpressionBatch(true, LongSparseArray())]
      // Item i pairs with position i here, so item 0 goes to venueA, item 1 to venueB and item 2
      // to venueC.
      val views = listOf<View>(model.binding.venueA, model.binding.venueB, model.binding.venueC)
      // Only the first three items have a venue view to track
      for (index in 0 until model.widget.items.size) {
        if (index < 3) {
          (model.widget.items[index] as? Venue)?.let {
            // Keyed by venue id, so items that are not a Venue are skipped, and when two items
            // share an id only the last pair is kept.
            impressionBatch.items.put(
                it.id,
                Pair<View, VenueImpression>(
                    views[index], VenueImpression(
                    it,
                    model.source
                )
                )
            )
          }

        }
      }
      venueImpressionItem.put(model.id(), impressionBatch)
    }
  }

  override fun onViewDetachedFromWindow(
    holder: EpoxyViewHolder,
    model: EpoxyModel<*>
  ) {
    super.onViewDetachedFromWindow(holder, model)
    if (model is PromotionsWidgetModel) {

      val impressionBatch = venueImpressionItem[model.id(), ImpressionBatch(true, LongSparseArray())]
      for (index in 0 until model.widget.items.size) {
        // Mirrors the attach loop by dropping only the first three Venue ids; the batch stays in
        // the map even when it becomes empty.
        if (index < 3) (model.widget.items.get(index) as? Venue)?.let {
          impressionBatch.items.remove(it.id)
        }
      }
      venueImpressionItem.put(model.id(), impressionBatch)
    }
  }

}
