/*
 * Epoxy controller that adds one OpeningHourModel per entry in openingHours, in the order the
 * caller added them.
 */
package com.velreria.app.feature.venue.addresscard

import com.airbnb.epoxy.EpoxyController
import com.velreria.app.models.Venue

class AddressCardTimingController : EpoxyController() {
    val openingHours = arrayListOf<Venue.Hour>()

    override fun buildModels() {
        openingHours.forEach { hour ->
            OpeningHourModel(hour).addTo(this)
        }
    }
}
