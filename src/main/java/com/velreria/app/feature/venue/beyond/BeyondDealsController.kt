/*
 * Epoxy controller that adds one RedeemableDealModel per deal. Every model shares the same venue
 * and redeemedDeals list.
 */
package com.velreria.app.feature.venue.beyond

import android.app.Activity
import com.airbnb.epoxy.EpoxyController
import com.velreria.app.models.Redemption
import com.velreria.app.models.Venue

class BeyondDealsController(val context: Activity) : EpoxyController()  {

    val deals: ArrayList<Redemption> = arrayListOf()
    /**
     * Stays an empty Venue until the caller assigns one before the models are built.
     */
    var venue: Venue = Venue()
    var redeemedDeals: ArrayList<Long> = arrayListOf()

    override fun buildModels() {
        deals.forEach { deal ->
            RedeemableDealModel(context,deal,venue,redeemedDeals).addTo(this)
        }
    }
}
