/*
 * Fills a widget row with explore shortcuts. items() puts the ExploreItemResource entries into the
 * nested option controller's list. bind() sets the header, hooks the controller's adapter to the
 * row and requests a build.
 */
package com.velreria.app.feature.home.explore

import android.content.Context
import com.velreria.app.dagger2.networking.ExploreItemResource
import com.velreria.app.dagger2.networking.ExploreSectionResource
import com.velreria.app.databinding.ItemWidgetBinding
import com.velreria.app.feature.home.ItemWidgetModel
import moe.banana.jsonapi2.Resource

/**
 * The home tab's explore widget: shortcut searches, three to a column.
 */
class ExploreModel(val resource: ExploreSectionResource, val context: Context) : ItemWidgetModel() {
    /**
     * Named by the title, or by the resource type when the title is null.
     */
    private val controller = ExploreOptionWidgetController(context, resource.title ?: resource.type)

    init {
        id(resource.type, resource.id)
    }

    fun items(items: List<Resource>?): ExploreModel {
        controller.list.clear()
        // Replaces the previous items. Null gives an empty row, and other resource types are
        // dropped.
        controller.list.addAll(items.orEmpty().filterIsInstance<ExploreItemResource>())
        return this
    }

    override fun bind(binding: ItemWidgetBinding) {
        binding.header.text = resource.title
        binding.recyclerView.adapter = controller.adapter
        controller.requestModelBuild()
    }
}
