/*
 * Acts as the new & trending row: a fixed header over a nested NewTrendingController. withItems
 * fills the controller's widgets, and bind points the row's recycler at the controller's adapter
 * and rebuilds it. Items set after a bind therefore show only at the next bind.
 */
package com.velreria.app.feature.explore.newtrending

import android.content.Context
import android.location.Location
import android.util.LongSparseArray
import com.velreria.app.R
import com.velreria.app.databinding.ItemWidgetBinding
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.home.ItemWidgetModel
import com.velreria.app.models.HomeWidget
import com.velreria.app.tracking.impression.ImpressionTracker.ImpressionBatch
import io.reactivex.subjects.PublishSubject

typealias NewTrendingEpoxyModel = NewTrendingModel

/**
 * The "new & trending" widget of the explore tab: its newly opened and trending venues, side by
 * side.
 */
class NewTrendingModel(
        val context: Context,
        val locationSubject: PublishSubject<Location>,
        val location: Location,
        val analyticsHelper: AnalyticsHelper,
        val impressionItem: LongSparseArray<ImpressionBatch>
) : ItemWidgetModel() {
    /**
     * One controller per model, created with source "explore" and the location, subject, analytics
     * helper and impression batches given to the model.
     */
    private val controller = NewTrendingController(context, "explore", locationSubject, location, analyticsHelper, impressionItem)

    init {
        id("new and trending")
    }

    fun withItems(items: List<*>): NewTrendingModel {
        // Clears the old widgets first, then drops any entries that aren't HomeWidget.
        controller.widgets.clear()
        controller.widgets.addAll(items.filterIsInstance<HomeWidget<*>>())
        return this
    }

    override fun bind(binding: ItemWidgetBinding) {
        binding.header.setText(R.string.new_and_trending)
        binding.recyclerView.adapter = controller.adapter
        controller.requestModelBuild()
    }
}
