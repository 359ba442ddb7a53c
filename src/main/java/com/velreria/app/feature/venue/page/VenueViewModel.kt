package com.velreria.app.feature.venue.page

import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.ActivityStreamApi
import com.velreria.app.data.retrofit.StripeAPI
import com.velreria.app.data.retrofit.VenueApi
import com.velreria.app.models.Venue
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * Loads a venue for its page, by id or by the url key of a deep link, then its posts and its
 * history, and hands each to the navigator. The page's rows call it for what they open.
 */
class VenueViewModel(
        private val navigator: VenueNavigator,
        private val venueApi: VenueApi,
        private val activityStreamApi: ActivityStreamApi,
        private val stripeAPI: StripeAPI,
        private val schedulerProvider: SchedulerProvider
) {
    private val requests = CompositeDisposable()

    /**
     * A deep link's venue, by its url key. When it can't be loaded, a web link is handed on.
     */
    fun load(urlKey: String?) {
        fetch(venueApi.venueByUrlKey(urlKey), deepLink = true)
    }

    /**
     * The venue passed in (a list may hand on no more than its id) is loaded in full, then shown.
     */
    fun load(venue: Venue?) {
        if (venue == null) {
            navigator.showErrorState()
            return
        }
        fetch(venueApi.venue(venue.id), deepLink = false)
    }

    private fun fetch(request: Single<Venue>, deepLink: Boolean) {
        navigator.showLoading()
        requests.add(request
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ venue ->
                    navigator.hideLoading()
                    navigator.bindVenue(venue)
                    navigator.trackVenueDetails()
                    navigator.trackVenueShown(venue)
                    loadFoods(venue)
                    loadStreams(venue)
                }, { error ->
                    Timber.e(error)
                    navigator.hideLoading()
                    navigator.showErrorState()
                    if (deepLink) navigator.openWebLink()
                }))
    }

    private fun loadFoods(venue: Venue) {
        requests.add(venueApi.foods(venue.id, "popular", 0, FOODS_SHOWN)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ navigator.setFoods(it) }, { Timber.e(it) }))
    }

    private fun loadStreams(venue: Venue) {
        requests.add(activityStreamApi.getVenueHistory(venue.id, 0, STREAMS_SHOWN)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ navigator.setStreams(it) }, { Timber.e(it) }))
    }

    /** Drops the requests still running, so no answer reaches the screen once it is gone. */
    fun onDestroy() = requests.clear()

    fun reload() = navigator.reloadVenue()

    fun openReviews() = navigator.openReviews()

    fun openVenueHistory() = navigator.openVenueHistory()

    fun openPopularDishes() = navigator.openPopularDishes()

    fun openInsideScoop() = navigator.openInsideScoop()

    fun openFeedback() = navigator.openFeedback()

    fun openWebUrl(url: String?) = navigator.openWebUrl(url)

    fun trackRecommendationsView() = navigator.trackRecommendationsView()

    /**
     * The active referral campaign, for a member to share.
     */
    fun openBeyondReferral() {
        requests.add(stripeAPI.getActiveCampaign()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ navigator.openBeyondReferral(listOf(it)) }, { Timber.e(it) }))
    }

    companion object {
        /** One more post than the page shows before offering the rest. */
        const val FOODS_SHOWN = 5
        const val STREAMS_SHOWN = 10
    }
}
