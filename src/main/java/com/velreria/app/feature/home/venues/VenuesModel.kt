/*
 * Fills a venues widget row. items() passes every resource to the nested controller. bind() sets
 * the header, attaches the controller's adapter and requests a build, so items() must come first.
 */
package com.velreria.app.feature.home.venues

import android.content.Context
import com.velreria.app.dagger2.networking.ExploreVenuesWidget
import com.velreria.app.databinding.ItemWidgetBinding
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.home.ItemWidgetModel
import moe.banana.jsonapi2.Resource

/**
 * A venues widget of the home tab: venues and collections, in a row.
 */
class VenuesModel(val resource: ExploreVenuesWidget, val context: Context, val analyticsHelper: AnalyticsHelper) : ItemWidgetModel() {
    /**
     * This controller gets the whole widget, not just a name.
     */
    private val controller = ExploreVenuesWidgetController(context, resource, analyticsHelper)

    init {
        id(resource.type, resource.id)
    }

    fun items(items: List<Resource>?): VenuesModel {
        controller.list.clear()
        // Unlike the other widgets, nothing is filtered by type, because the row holds both venues
        // and collections. Null gives an empty row.
        controller.list.addAll(items.orEmpty())
        return this
    }

    override fun bind(binding: ItemWidgetBinding) {
        binding.header.text = resource.title
        binding.recyclerView.adapter = controller.adapter
        controller.requestModelBuild()
    }
}
