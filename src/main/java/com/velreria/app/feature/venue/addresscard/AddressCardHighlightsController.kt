/*
 * Epoxy controller that adds one AdditionalHighlightModel per entry in highlights, in list order.
 */
package com.velreria.app.feature.venue.addresscard

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import com.velreria.app.feature.venue.page.VenueNavigator
import com.velreria.app.models.VenueAdditionalHighlights

class AddressCardHighlightsController(val context: Context,
                                      val venueTracking: VenueNavigator?) : EpoxyController(){

    val highlights: ArrayList<VenueAdditionalHighlights> = arrayListOf<VenueAdditionalHighlights>()

    /**
     * The third argument is false only for the last item. With three highlights it is true, true,
     * false.
     */
    override fun buildModels() {
        highlights.forEachIndexed { i, highlight ->
            AdditionalHighlightModel(highlight,context,i != highlights.size-1,venueTracking).addTo(this)
        }
    }
}
