/*
 * Turns the resources in widgets into Epoxy models, in list order. FoodWidget, TextWidget and
 * ImageWidget all become the same BeyondWidgetModel, built from id, title, subtitle and items.
 * HeaderWidget becomes a BeyondBannerModel, and any other Resource type adds no model. The list is
 * only read inside buildModels, so changes to it show once the next model build is requested.
 */
package com.velreria.app.feature.beyond.widget

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import com.velreria.app.dagger2.networking.FoodWidget
import com.velreria.app.dagger2.networking.HeaderWidget
import com.velreria.app.dagger2.networking.ImageWidget
import com.velreria.app.dagger2.networking.TextWidget
import com.velreria.app.feature.analytics.AnalyticsHelper
import moe.banana.jsonapi2.Resource

class BeyondWidgetController(
        val context: Context,
        val analyticsHelper: AnalyticsHelper
) : EpoxyController() {
    val widgets = ArrayList<Resource>()
    override fun buildModels() {
        // index counts every resource, including skipped ones, so the positions given to the
        // models can have gaps.
        widgets.forEachIndexed { index, widget ->
            when (widget) {
                is FoodWidget -> {
                    BeyondWidgetModel(widget.id, context, index, widget.title, widget.subtitle,
                            widget.items, analyticsHelper)
                            .addTo(this)
                }
                is TextWidget -> {
                    BeyondWidgetModel(widget.id, context, index, widget.title, widget.subtitle,
                            widget.items, analyticsHelper)
                            .addTo(this)
                }
                is ImageWidget -> {
                    BeyondWidgetModel(widget.id, context, index, widget.title, widget.subtitle,
                            widget.items, analyticsHelper)
                            .addTo(this)
                }
                is HeaderWidget -> {
                    BeyondBannerModel(index, context, analyticsHelper, widget)
                            .addTo(this)
                }
            }
        }
    }
}
