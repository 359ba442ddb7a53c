/*
 * Feeds the banner items in list to Epoxy: buildModels makes one BannerModel per entry with its
 * context, type string and analytics helper. idx comes from the full list, so a banner keeps its
 * list position even when an earlier entry is dropped.
 */
package com.velreria.app.feature.home.banners

import android.content.Context

import com.airbnb.epoxy.EpoxyController
import com.velreria.app.dagger2.networking.BannerItem
import com.velreria.app.feature.analytics.AnalyticsHelper

class ExploreBannersWidgetController(val context: Context, val type: String, val analyticsHelper: AnalyticsHelper) : EpoxyController() {
    val list: ArrayList<BannerItem>
    init {
        this.list = ArrayList<BannerItem>()
    }
    override fun buildModels() {
        for ((idx,item) in list.withIndex()) {
            // Banners without an image are skipped
            BannerModel(item,context,idx,type,analyticsHelper).addIf(!item.imageUrl.isNullOrEmpty(), this)
        }
    }
}
