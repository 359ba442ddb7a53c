/*
 * Fills a home tab widget row with banners. items() puts the BannerItem resources into the nested
 * controller's list. bind() attaches that controller's adapter to the row's recycler view and asks
 * it to build models. items() must have run before the row binds, or the row builds from an empty
 * list.
 */
package com.velreria.app.feature.home.banners

import android.content.Context
import com.velreria.app.dagger2.networking.BannerItem
import com.velreria.app.dagger2.networking.BannersResource
import com.velreria.app.databinding.ItemWidgetBinding
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.home.ItemWidgetModel
import moe.banana.jsonapi2.Resource

/**
 * The home tab's banners, in a row.
 */
class BannersModel(val resource: BannersResource, val context: Context, val analyticsHelper: AnalyticsHelper) : ItemWidgetModel() {
    /**
     * Named by the title, or by the resource type when the title is null.
     */
    private val controller = ExploreBannersWidgetController(context, resource.title ?: resource.type, analyticsHelper)

    init {
        id(resource.type, resource.id)
    }

    fun items(items: List<Resource>?): BannersModel {
        controller.list.clear()
        // Replaces whatever the list held before. Null gives an empty row, and resources of other
        // types are dropped.
        controller.list.addAll(items.orEmpty().filterIsInstance<BannerItem>())
        return this
    }

    override fun bind(binding: ItemWidgetBinding) {
        // The header is hidden for a null or empty title.
        binding.header.visibility = if (resource.title.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        binding.header.text = resource.title
        binding.recyclerView.adapter = controller.adapter
        controller.requestModelBuild()
    }
}
