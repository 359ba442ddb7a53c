/*
 * Builds one list row per venue in `wishlist` and keeps a caller-owned impression map in step with
 * which wishlist cards are on screen. `buildModels` turns the list into `WishlistVenueModel` rows.
 * The attach and detach hooks act only on models that are `WishlistVenueCardModel`. Those hooks
 * add or remove that card's view and venue under the single batch key 4000L in
 * `venueImpressionItem`.
 */
package com.velreria.app.feature.explore.wishlist

import android.content.Context
import android.location.Location
import android.util.LongSparseArray
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.models.Venue
import com.velreria.app.tracking.impression.ImpressionTracker.ImpressionBatch
import com.velreria.app.tracking.impression.ImpressionTracker.VenueImpression
import io.reactivex.subjects.PublishSubject

class WishlistController(
        val context: Context,
        val source: String,
        val locationSubject: PublishSubject<Location>,
        val location: Location,
        val analyticsHelper: AnalyticsHelper,
        val venueImpressionItem: LongSparseArray<ImpressionBatch>
): EpoxyController() {

    /**
     * `buildModels` reads this list, so the rows change only after the controller rebuilds its
     * models.
     */
    val wishlist = ArrayList<Venue>()

    override fun buildModels() {
        for (venue in wishlist) {
            WishlistVenueModel(context, venue, source, false, locationSubject, location, analyticsHelper).addTo(this)
        }
    }

    override fun onViewAttachedToWindow(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
        super.onViewAttachedToWindow(holder, model)
        if (model is WishlistVenueCardModel) {
            // A missing key yields a fresh, empty batch, and the `put` two lines down stores it.
            // So the first attached card creates the 4000L entry and later cards add to that same
            // batch.
            val impressionBatch = venueImpressionItem.get(4000L, ImpressionBatch(true, LongSparseArray()))
            impressionBatch.items.put(model.venueId, Pair(model.binding.card, VenueImpression(model.venue, model.impressionSource())))
            venueImpressionItem.put(4000L, impressionBatch)
        }

    }

    override fun onViewDetachedFromWindow(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
        super.onViewDetachedFromWindow(holder, model)
        if (model is WishlistVenueCardModel) {
            val impressionBatch = venueImpressionItem.get(4000L, ImpressionBatch(true, LongSparseArray()))
            // A detached card is taken out by `venueId`, so a venue that scrolls off screen stops
            // being counted. An id not in the batch changes nothing.
            impressionBatch.items.remove(model.venueId)
            venueImpressionItem.put(4000L, impressionBatch)
        }
    }
}
