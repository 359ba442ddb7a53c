package com.velreria.app.feature.venue.item

import com.velreria.app.dagger2.networking.VenueItem
import com.velreria.app.dagger2.networking.VenueItem2
import com.velreria.app.feature.marketing.models.MarketingListener

/**
 * A screen that opens the venue of an item tapped in its list; the inline marketing cards report
 * their promoted venue here.
 */
interface VenueItemListener : MarketingListener {
    fun onItemClicked(venue: VenueItem2)

    override fun onVenueClicked(item: VenueItem) = onItemClicked(item)
}
