/*
 * Packs the explore items in list into OptionModels of up to three consecutive items each. The
 * model count is the list size divided by three, rounded up, and an empty list yields none.
 */
package com.velreria.app.feature.home.explore

import android.content.Context

import com.airbnb.epoxy.EpoxyController
import com.velreria.app.dagger2.networking.ExploreItemResource

class ExploreOptionWidgetController(val context: Context, val type: String) : EpoxyController() {
    val list: ArrayList<ExploreItemResource>
    var start = 0
    init {
        this.list = ArrayList<ExploreItemResource>()
    }
    override fun buildModels() {
        val length: Int = list.size
        start = 0

        // Items are grouped three per model
        while(start<length) {
            // The inclusive end is clamped to the last index: with 7 items the slices are 0..2,
            // 3..5 and 6..6, so the last model holds a single item.
            val endIndex = if (start+2 < length) start+2 else length-1
            val slice = list.slice(start..endIndex)
            OptionModel(slice, type, context).addTo(this)
            start+=3
        }

    }
}
