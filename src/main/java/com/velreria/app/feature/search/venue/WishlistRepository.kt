package com.velreria.app.feature.search.venue

import com.velreria.app.models.Venue
import java.util.Observable

/**
 * Tells the open wishlists that a venue left the owner's wishlist. Every instance hands out the
 * one shared observable, which notifies its observers with the venue.
 */
class WishlistRepository : Observable() {

    fun observable(): Observable? = shared

    fun removed(venue: Venue) {
        shared.setChanged()
        shared.notifyObservers(venue)
    }

    companion object {
        private val shared = WishlistRepository()
    }
}
