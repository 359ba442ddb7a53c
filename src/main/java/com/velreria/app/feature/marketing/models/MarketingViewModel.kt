package com.velreria.app.feature.marketing.models

import com.velreria.app.dagger2.networking.VenueItem
import com.velreria.app.models.Marketing

/**
 * What the inline marketing cards do when tapped: the screen that shows them opens what they
 * promote.
 */
class MarketingViewModel(val listener: MarketingListener) {

    fun onVenueClicked(item: VenueItem) = listener.onVenueClicked(item)

    fun onMarketingClicked(item: Marketing) = listener.onMarketingClicked(item)
}
