/*
 * Hands the venue and the navigator to the custom address card view inside its layout; the
 * navigator becomes the card's tracking target. Both are set through the chained setters before
 * binding.
 */
package com.velreria.app.feature.venue.page

import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.databinding.VenueAddressCardBinding
import com.velreria.app.models.Venue

/**
 * The page's address card: address, opening hours, phone, website and highlights of the venue,
 * reporting to the page's navigator.
 */
class AddressCardModel : DataBindingEpoxyModel() {

    private var navigator: VenueNavigator? = null
    private var venue: Venue? = null

    fun navigator(navigator: VenueNavigator) = apply { this.navigator = navigator }

    fun venue(venue: Venue) = apply { this.venue = venue }

    override fun getDefaultLayout(): Int = R.layout.venue_address_card

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        val card = (binding as VenueAddressCardBinding).addressCard
        card.venueTracking = navigator
        // With no venue set, the card keeps whatever venue model it was last given, since nothing
        // here clears it.
        venue?.let { card.setVenueModel(it) }
    }

    /**
     * Venues are compared by identity: a new Venue object with the same data counts as a change,
     * while a change made to the same object does not.
     */
    override fun equals(other: Any?): Boolean = other is AddressCardModel && super.equals(other) && venue === other.venue

    /**
     * identityHashCode matches the identity test in equals; a null venue hashes to 0.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + System.identityHashCode(venue)
}
