package com.velreria.app.feature.marketing.models

import com.velreria.app.dagger2.networking.VenueItem
import com.velreria.app.models.Marketing

/**
 * The screen behind the inline marketing cards: a promoted venue or a campaign was tapped.
 */
interface MarketingListener {
    fun onVenueClicked(item: VenueItem) {}

    fun onMarketingClicked(item: Marketing) {}
}
