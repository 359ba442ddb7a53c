/*
 * Builds one BoxModel per entry of list, in list order, passing its index along with the context,
 * type string and analytics helper; unlike the banner controller, no entry is filtered out.
 */
package com.velreria.app.feature.home.boxes

import android.content.Context

import com.airbnb.epoxy.EpoxyController
import com.velreria.app.dagger2.networking.BoxItem
import com.velreria.app.feature.analytics.AnalyticsHelper

class ExploreBoxesWidgetController(val context: Context, val type: String, val analyticsHelper: AnalyticsHelper) : EpoxyController() {
    val list: ArrayList<BoxItem>
    init {
        this.list = ArrayList<BoxItem>()
    }
    override fun buildModels() {
        for ((idx,item) in list.withIndex()) {
            BoxModel(item,context,idx,type,analyticsHelper).addTo(this)
        }
    }
}
