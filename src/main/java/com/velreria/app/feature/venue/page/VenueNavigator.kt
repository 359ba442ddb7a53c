package com.velreria.app.feature.venue.page

import com.velreria.app.models.ActivityStream
import com.velreria.app.models.Campaign
import com.velreria.app.models.Food
import com.velreria.app.models.Venue
import com.velreria.app.models.VenueAdditionalHighlights

/**
 * What the venue page does for its view model, its rows and its address card: showing the venue
 * and its parts, opening the screens it leads to, and tracking what the user does there.
 */
interface VenueNavigator {

    fun showLoading()

    fun hideLoading()

    fun showErrorState()

    fun bindVenue(venue: Venue)

    fun setFoods(foods: List<Food>)

    fun setStreams(streams: List<ActivityStream<*>>)

    fun reloadVenue()

    fun openReviews()

    fun openVenueHistory()

    fun openPopularDishes()

    fun openInsideScoop()

    fun openFeedback()

    fun openBeyondReferral(campaigns: List<Campaign>)

    fun openWebUrl(url: String?)

    fun openWebLink()

    fun showMapOptions()

    fun trackVenueDetails()

    fun trackVenueShown(venue: Venue)

    fun trackHighlights(highlights: VenueAdditionalHighlights)

    fun trackShowMap()

    fun trackOpeningHours()

    fun trackCallVenue()

    fun trackRecommendationsView()

    fun trackMenuOpened()

    fun trackMapOpened() = trackShowMap()

    fun trackHoursExpanded() = trackOpeningHours()

    fun trackCall() = trackCallVenue()

    fun trackSuggestEdit(venue: Venue) {}

    fun trackClose() {}
}
