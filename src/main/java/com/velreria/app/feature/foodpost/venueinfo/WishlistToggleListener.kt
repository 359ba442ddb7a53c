package com.velreria.app.feature.foodpost.venueinfo

/**
 * Told when the wish toggle of a food's venue is tapped.
 */
interface WishlistToggleListener {

    fun onWishlistToggled(wishlisted: Boolean)
}
