/*
 * Handles a tap on a venue card in the map pager: it records a map-view search event, then opens
 * that venue's screen.
 */
package com.velreria.app.fragments

import android.view.View
import com.velreria.app.feature.search.SearchActivity
import com.velreria.app.helpers.navigation.IntentHelper
import com.velreria.app.models.Venue
import com.velreria.app.views.cards.ExploreVenueCard

internal class CardClickListener(

    private val venue: Venue,
    private val fragment: VenuesMapFragment.VenueCardFragment,
    private val card: ExploreVenueCard
) : View.OnClickListener {

    override fun onClick(view: View?) {
        (fragment.activity as? SearchActivity)?.trackSearchFromHome("map view")

        val clickedIntent = IntentHelper.venueIntent(
            ctx = fragment.activity,
            venue = venue,
            source = "search")

        // Does nothing when the fragment is detached and has no activity.
        fragment.activity?.startActivity(clickedIntent)
    }
}
