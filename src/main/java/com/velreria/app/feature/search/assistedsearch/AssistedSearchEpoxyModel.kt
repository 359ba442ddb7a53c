/*
 * Places a nested AssistedSearchController inside an ItemWidgetModel row. setSearches replaces the
 * controller's terms. bind hides the widget's header, attaches the controller's adapter and
 * requests a build. setSearches should come before bind, because bind is where the build that
 * shows the terms is requested.
 */
package com.velreria.app.feature.search.assistedsearch

import android.content.Context
import com.velreria.app.databinding.ItemWidgetBinding
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.home.ItemWidgetModel
import com.velreria.app.models.Search

/**
 * The related terms above the search results, in a row; a tapped term narrows the search.
 */
class AssistedSearchEpoxyModel(val context: Context, val analyticsHelper: AnalyticsHelper) : ItemWidgetModel() {
    /**
     * One controller per model, so each row keeps its own term list and adapter.
     */
    private val controller = AssistedSearchController(context, analyticsHelper)

    init {
        id("assisted search")
    }

    fun setSearches(searches: List<Search>): AssistedSearchEpoxyModel {
        // Clearing before adding makes each call replace the terms rather than append to them.
        controller.suggestedTerms.clear()
        controller.suggestedTerms.addAll(searches)
        return this
    }

    override fun bind(binding: ItemWidgetBinding) {
        binding.header.visibility = android.view.View.GONE
        binding.recyclerView.adapter = controller.adapter
        // The build comes after the adapter is attached, so the terms set since the last bind
        // appear in the row.
        controller.requestModelBuild()
    }
}
