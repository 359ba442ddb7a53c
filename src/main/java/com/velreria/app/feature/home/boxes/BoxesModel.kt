/*
 * Fills a widget row with guides. items() puts the BoxItem resources into the nested controller's
 * list. bind() sets the header and attaches the controller's adapter, then requests a build, so
 * items() has to come first.
 */
package com.velreria.app.feature.home.boxes

import android.content.Context
import com.velreria.app.dagger2.networking.BoxItem
import com.velreria.app.dagger2.networking.BoxesResource
import com.velreria.app.databinding.ItemWidgetBinding
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.home.ItemWidgetModel
import moe.banana.jsonapi2.Resource

/**
 * The home tab's guides, in a row.
 */
class BoxesModel(val resource: BoxesResource, val context: Context, val analyticsHelper: AnalyticsHelper) : ItemWidgetModel() {
    /**
     * Named by the title, or by the resource type when the title is null.
     */
    private val controller = ExploreBoxesWidgetController(context, resource.title ?: resource.type, analyticsHelper)

    init {
        id(resource.type, resource.id)
    }

    fun items(items: List<Resource>?): BoxesModel {
        controller.list.clear()
        // Replaces the previous items. Null gives an empty row, and non-guide resources are
        // dropped.
        controller.list.addAll(items.orEmpty().filterIsInstance<BoxItem>())
        return this
    }

    override fun bind(binding: ItemWidgetBinding) {
        // The text is set directly, so a null title leaves the header visible but empty.
        binding.header.text = resource.title
        binding.recyclerView.adapter = controller.adapter
        controller.requestModelBuild()
    }
}
