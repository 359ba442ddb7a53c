/*
 * Adds one SuggestionModel per entry of list, in order, giving each its index in list, the
 * context, the type string and the analytics helper; an empty list produces no models.
 */
package com.velreria.app.feature.home.suggestions

import android.content.Context

import com.airbnb.epoxy.EpoxyController
import com.velreria.app.dagger2.networking.SuggestionItem
import com.velreria.app.feature.analytics.AnalyticsHelper

class ExploreSuggestionsWidgetController(val context: Context, val type: String, val analyticsHelper: AnalyticsHelper) : EpoxyController() {
    val list: ArrayList<SuggestionItem>
    init {
        this.list = ArrayList<SuggestionItem>()
    }
    override fun buildModels() {
        for ((idx,item) in list.withIndex()) {
            SuggestionModel(item,context,idx,type,analyticsHelper).addTo(this)
        }
    }
}
