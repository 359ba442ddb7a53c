/*
 * Implemented by the box screen and called by BoxViewModel with the loaded box, food pages and
 * venues, a login prompt after a 401, and the header's actions.
 */
package com.velreria.app.feature.box

import com.velreria.app.models.Box
import com.velreria.app.models.Category
import com.velreria.app.models.Food
import com.velreria.app.models.User
import com.velreria.app.models.Venue

/**
 * The box screen as its view model drives it.
 */
interface BoxView {
    fun onVenuesLoaded(incomingVenues: List<Venue>)
    fun onBoxLoaded(incomingBox: Box)
    /**
     * Called when any box request fails with HTTP 401.
     */
    fun showLoginRequired()
    fun showFoods(incomingFoods: List<Food>)
    fun shareBox(box: Box)
    /**
     * category is the box's first category, or null if it has none.
     */
    fun showRelatedVenues(incomingVenues: List<Venue>, category: Category?)
    fun editBox(box: Box)
    fun openUserProfile(user: User)
    fun openMap(venues: List<Venue>, box: Box)
    /**
     * Shown only for a food load that is not a refresh.
     */
    fun showLoading()
    /**
     * Called when each food page request ends, whether it succeeds or fails.
     */
    fun hideRefreshing()
}
