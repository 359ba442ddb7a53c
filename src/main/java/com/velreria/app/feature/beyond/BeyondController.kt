/*
 * Drives an Epoxy list of venues and marketing items and logs marketing impressions. buildModels
 * filters venues by query. The attach and detach callbacks keep impressionItems holding only
 * marketing views that are currently in the window. While the controller is attached to a
 * RecyclerView, the scroll listener logs each visible one once. impressionTracker records what has
 * been logged per model id, and it survives detaches until resetImpressions clears it.
 */
package com.velreria.app.feature.beyond

import android.content.Context
import android.graphics.Rect
import android.location.Location
import android.util.LongSparseArray
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.velreria.app.dagger2.networking.BeyondVenueResource
import com.velreria.app.dagger2.networking.VenueItem2
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.marketing.models.BeyondMarketingModel
import com.velreria.app.feature.marketing.models.MarketingViewModel
import com.velreria.app.feature.normalize
import com.velreria.app.tracking.impression.ImpressionTracker.ImpressionBatch
import com.velreria.app.tracking.impression.ImpressionTracker.ImpressionItem
import moe.banana.jsonapi2.Resource

class BeyondController(
    val context: Context,
    val viewModel: BeyondViewModel,
    val marketingViewModel: MarketingViewModel,
    val userLocation: Location,
    val source: String,
    val analyticsHelper: AnalyticsHelper,
    val impressionItems: LongSparseArray<ImpressionBatch>
) : EpoxyController() {
    lateinit var marketingModel: BeyondMarketingModel
    /**
     * Maps a model id to a map from marketing id to whether that impression was already logged.
     */
    val impressionTracker: LongSparseArray<LongSparseArray<Boolean>> = LongSparseArray()

    val venues: ArrayList<Resource> = ArrayList()

    /**
     * Filter text read by buildModels. An empty string shows every venue and marketing item, and
     * the list only changes on the next model build.
     */
    var query: String = ""

    override fun buildModels() {
        val venues = mutableListOf<Resource>().also { list ->
            this.venues.forEach {
                // With a query, only BeyondVenueResource names can match, so marketing items drop
                // out. Both sides are normalized and lowercased, and the regex needs the query at
                // the start of a word: query "bar" keeps "The Bar Room" but not "Crowbar".
                // Regex.escape keeps characters such as "." literal.
                val matches =
                    query.isEmpty() || it is BeyondVenueResource && normalize(it.name).lowercase()
                        .matches(".*\\b${Regex.escape(normalize(query).lowercase())}.*".toRegex())
                if (matches) {
                    list.add(it)
                }
            }
        }
        // Venue ids become model ids through toLong(), so a non-numeric id throws
        // NumberFormatException.
        venues.forEach {
            when (it) {
                is BeyondVenueResource ->
                    BeyondVenueModel(context, source, it, it.id.toLong(), userLocation)
                        .setViewModel(viewModel)
                        .addTo(this)
                is VenueItem2 ->
                    BeyondMarketingModel().setViewModel(marketingViewModel).setVenue(it).addIf(query.isEmpty(), this)
            }
        }
    }

    /**
     * Clears every logged flag, so each marketing item can be logged again the next time it is
     * seen on scroll.
     */
    fun resetImpressions() {
        impressionTracker.clear()
    }

    // Logs an impression once for each marketing item that becomes visible
    val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Each batch takes two passes. The first collects indices of views not yet logged
            // whose getGlobalVisibleRect reports any on-screen part; the second logs them.
            for (i in 0 until impressionItems.size()) {
                val items = impressionItems.valueAt(i).items
                // get with a default returns a fresh map that is not stored, which is why it is
                // put back at the end of each batch.
                val impressions =
                    impressionTracker.get(impressionItems.keyAt(i), LongSparseArray())
                val indexVisible = mutableListOf<Int>()
                for (j in 0 until items.size()) {
                    val view = items.valueAt(j).first
                    val notTracked = !impressions.get(items.keyAt(j), false)
                    if (notTracked && view.getGlobalVisibleRect(Rect())) {
                        indexVisible.add(j)
                    }
                }
                indexVisible.forEach {
                    // An entry that is not an ImpressionItem, or that has no item, is skipped and
                    // stays unlogged.
                    val item = items.valueAt(it).second as? ImpressionItem
                    val venue = item?.item ?: return@forEach
                    val source = item.source
                    // Marking before logging stops later scroll events from logging the same
                    // marketing id again under this model id.
                    impressions.put(items.keyAt(it), true)
                    AnalyticsEvents.trackMarketingImpression(analyticsHelper, source, venue, "inline")
                }
                impressionTracker.put(impressionItems.keyAt(i), impressions)
            }
        }
    }

    /**
     * The listener is only registered while attached, so a detached RecyclerView stops driving
     * impression checks.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(scrollListener)
    }

    /**
     * Registers the marketing item's container view under its marketing id, with source "beyond
     * tab". It goes into the batch for this model id, and a new batch is created if none exists.
     */
    override fun onViewAttachedToWindow(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
        if (model is BeyondMarketingModel) {
            val batch = impressionItems.get(model.id(), ImpressionBatch(true, LongSparseArray()))
            val (_, items) = batch
            items.put(
                model.marketing.id.toLong(),
                model.binding.container to ImpressionItem(model.marketing, "beyond tab")
            )
            impressionItems.put(model.id(), batch)
        }
    }

    /**
     * Dropping the batch stops visibility checks for a view that has left the window; its logged
     * flags in impressionTracker remain.
     */
    override fun onViewDetachedFromWindow(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
        if (model is BeyondMarketingModel) {
            impressionItems.remove(model.id())
        }
    }
}
