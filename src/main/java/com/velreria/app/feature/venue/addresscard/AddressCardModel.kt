/*
 * Derives the display text and flags of a venue's address card from the venue, reading them on
 * every access. The listener handles the card's taps.
 */
package com.velreria.app.feature.venue.addresscard

import android.content.Context
import androidx.databinding.ObservableBoolean
import com.velreria.app.R
import com.velreria.app.models.Venue

/**
 * What the address card shows of a venue, with the listener its rows call. [expanded] opens the
 * week's opening hours under today's.
 */
class AddressCardModel(val context: Context, val venue: Venue, val listener: AddressCardListener) {

    /**
     * Starts collapsed; views bound to it update when it is set.
     */
    val expanded = ObservableBoolean(false)

    /**
     * Blank parts are dropped before joining. For example, street "1 Main St", building "" and zip
     * "1234" give "1 Main St 1234".
     */
    val address: String
        get() = listOfNotNull(venue.venueLocation?.printStreet(), venue.venueLocation?.printBuilding(),
                venue.venueLocation?.printZipcode()).filter { it.isNotEmpty() }.joinToString(" ")

    /**
     * For example, hours "9-12" and "14-18" give "9-12, 14-18". Without today's hours it falls
     * back to the opening-hours text, then to "".
     */
    val todayHours: String
        get() = venue.todayHour?.hours?.joinToString(", ") ?: venue.openingHours ?: ""

    /**
     * The count both picks the plural form and fills its placeholder.
     */
    val guides: String
        get() = context.resources.getQuantityString(R.plurals.count_guides, venue.guidesCount, venue.guidesCount)

    val hasPhone: Boolean
        get() = !venue.phone.isNullOrEmpty()

    val hasWebsite: Boolean
        get() = !venue.website.isNullOrEmpty()

    val hasGuides: Boolean
        get() = venue.guidesCount > 0

    val hasDelivery: Boolean
        get() = !venue.deliveryPartners.isNullOrEmpty()
}
