/*
 * Acts as the wishlist row: a header over a nested WishlistController that holds the venues.
 * withItems replaces the controller's list with the Venue entries of the input. bind attaches the
 * controller's adapter and rebuilds it, so changes made after a bind appear at the next one.
 */
package com.velreria.app.feature.explore.wishlist

import android.content.Context
import android.location.Location
import android.util.LongSparseArray
import com.velreria.app.R
import com.velreria.app.databinding.ItemWidgetBinding
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.home.ItemWidgetModel
import com.velreria.app.models.Venue
import com.velreria.app.tracking.impression.ImpressionTracker.ImpressionBatch
import io.reactivex.subjects.PublishSubject

typealias WishlistEpoxyModel = WishlistModel

/**
 * The owner's wishlist in the explore tab, in a row.
 */
class WishlistModel(
        val context: Context,
        val locationSubject: PublishSubject<Location>,
        val location: Location,
        val analyticsHelper: AnalyticsHelper,
        val impressionItem: LongSparseArray<ImpressionBatch>
) : ItemWidgetModel() {
    /**
     * Created once per model with source "explore" and the location, subject, analytics helper and
     * impression batches given to the model.
     */
    private val controller = WishlistController(context, "explore", locationSubject, location, analyticsHelper, impressionItem)

    init {
        id("wishlist")
    }

    fun withItems(items: List<*>): WishlistModel {
        controller.wishlist.clear()
        controller.wishlist.addAll(items.filterIsInstance<Venue>())
        return this
    }

    override fun bind(binding: ItemWidgetBinding) {
        binding.header.setText(R.string.wishlist)
        binding.recyclerView.adapter = controller.adapter
        controller.requestModelBuild()
    }
}
