/*
 * Turns the descriptions list into one Epoxy highlight model per entry, in list order, on each
 * model build.
 */
package com.velreria.app.feature.venue.highlight

import com.airbnb.epoxy.EpoxyController
import com.velreria.app.models.HighlightDescription

class VenueHighlightController : EpoxyController() {
    val descriptions = ArrayList<HighlightDescription>()

    override fun buildModels() {
        descriptions.forEach {
            HighlightDescriptionModel(it).addTo(this)
        }
    }
}
