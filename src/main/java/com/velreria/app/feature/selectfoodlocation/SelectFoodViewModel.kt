package com.velreria.app.feature.selectfoodlocation

import android.content.Intent
import android.location.Location
import com.velreria.app.R
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.dagger2.networking.VenueResource
import com.velreria.app.data.mapper.VenueMapper
import com.velreria.app.data.retrofit.JsonApiClient
import com.velreria.app.models.Venue
import com.velreria.app.models.VenueLocation
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Finds the places near where a post was taken, or by name, and hands the one the user picks back
 * to the post; the user may keep the place private instead, or add a place that isn't listed.
 */
class SelectFoodViewModel(
        private val fragment: LocationFragment,
        private val jsonApiClient: JsonApiClient,
        private val schedulerProvider: SchedulerProvider,
        private val location: Location?
) {

    private var request: Disposable? = null

    var query: String = ""
        private set

    fun search(query: String) {
        this.query = query
        request?.dispose()
        fragment.showLoading()
        request = jsonApiClient.searchVenues(query, location?.let { "${it.latitude},${it.longitude}" },
                if (location != null) mapOf("sort" to "distance") else emptyMap(), 0, PAGE_SIZE)
                .map { resources -> resources.filterIsInstance<VenueResource>().map { VenueMapper.map(it, it.id.toLong()) } }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ fragment.showVenues(it) }, {
                    Timber.e(it)
                    fragment.showVenues(emptyList())
                })
    }

    fun selectVenue(venue: Venue) = fragment.returnVenue(venue)

    /**
     * The post names no place: it is pinned where it was taken, under a private name.
     */
    fun selectPrivateLocation() {
        val venue = Venue(fragment.getString(R.string.private_location), location?.let { VenueLocation(it) } ?: VenueLocation())
        fragment.returnVenue(venue)
    }

    fun addNewVenue() = fragment.openCreateVenue(query, location?.let { VenueLocation(it) })

    /**
     * The place made on the new-place form.
     */
    fun onVenueCreated(data: Intent) {
        data.getParcelableExtra<Venue>("venue")?.let { fragment.returnVenue(it) }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
