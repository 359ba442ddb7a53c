/*
 * Builds models for a mixed list of JSON:API resources. Each VenueItem becomes a VenueModel that
 * also receives its index and the whole ExploreVenuesWidget, while each VenueCollectionItem
 * becomes a VenueCollectionModel without an index.
 */
package com.velreria.app.feature.home.venues

import android.content.Context

import com.airbnb.epoxy.EpoxyController
import com.velreria.app.dagger2.networking.ExploreVenuesWidget
import com.velreria.app.dagger2.networking.VenueCollectionItem
import com.velreria.app.dagger2.networking.VenueItem
import com.velreria.app.feature.analytics.AnalyticsHelper

import moe.banana.jsonapi2.Resource

class ExploreVenuesWidgetController(val context: Context, val exploreVenuesWidget: ExploreVenuesWidget, val analyticsHelper: AnalyticsHelper) : EpoxyController() {
    val list: ArrayList<Resource> = ArrayList<Resource>()
    override fun buildModels() {
        for ((idx,item) in list.withIndex()) {
            // A Resource of any other type matches no branch and adds nothing, yet idx still
            // counts it, so a venue's index is its position in the full list.
            when(item) {
                is VenueItem -> {
                    VenueModel(item,context,idx, exploreVenuesWidget,analyticsHelper).addTo(this)
                }
                is VenueCollectionItem -> {
                    VenueCollectionModel(item, context, analyticsHelper).addTo(this)
                }
            }
        }
    }
}
