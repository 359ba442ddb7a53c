/*
 * Fills a widget row with suggested searches. items() puts the SuggestionItem resources into the
 * nested controller's list. bind() sets the header, attaches the controller's adapter and requests
 * a build, so items() must run before binding.
 */
package com.velreria.app.feature.home.suggestions

import android.content.Context
import com.velreria.app.dagger2.networking.SuggestionItem
import com.velreria.app.dagger2.networking.SuggestionsResource
import com.velreria.app.databinding.ItemWidgetBinding
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.home.ItemWidgetModel
import moe.banana.jsonapi2.Resource

/**
 * The home tab's suggestions widget: searches to try, in a row.
 */
class SuggestionsModel(val resource: SuggestionsResource, val context: Context, val analyticsHelper: AnalyticsHelper) : ItemWidgetModel() {
    /**
     * Named by the title, or by the resource type when the title is null.
     */
    private val controller = ExploreSuggestionsWidgetController(context, resource.title ?: resource.type, analyticsHelper)

    init {
        id(resource.type, resource.id)
    }

    fun items(items: List<Resource>?): SuggestionsModel {
        controller.list.clear()
        // Replaces the previous items. Null gives an empty row, and other resource types are
        // dropped.
        controller.list.addAll(items.orEmpty().filterIsInstance<SuggestionItem>())
        return this
    }

    override fun bind(binding: ItemWidgetBinding) {
        // A null title leaves the header shown but empty.
        binding.header.text = resource.title
        binding.recyclerView.adapter = controller.adapter
        controller.requestModelBuild()
    }
}
