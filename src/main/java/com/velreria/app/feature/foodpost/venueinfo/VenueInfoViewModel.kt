package com.velreria.app.feature.foodpost.venueinfo

import com.velreria.app.models.Food

/**
 * The venue row of a food card: the venue's name and area, and whether it is on the wishlist.
 */
class VenueInfoViewModel(val food: Food, val listener: WishlistToggleListener) {

    val venueName: String?
        get() = food.venue?.name()

    val neighbourhood: String?
        get() = food.venue?.neighbourhood

    val isWishlisted: Boolean
        get() = food.venue?.isWishlisted == true

    fun onWishClicked(checked: Boolean) = listener.onWishlistToggled(checked)
}
