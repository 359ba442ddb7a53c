package com.velreria.app.feature.home

import android.location.Location
import io.reactivex.Maybe
import moe.banana.jsonapi2.Resource

/**
 * The home tab as its view model drives it.
 */
interface HomeView {
    fun onError(e: Throwable)

    /** The device's location, or a Location at 0,0 when it can't be had. */
    fun getCurrentLocation(): Maybe<Location>

    fun setLoadingState(isLoading: Boolean)
    fun hideLoading()
    fun onDataLoaded(resources: List<Resource>)
    fun onMoreDataLoaded(resources: List<Resource>)
    fun updatePagingUrl(resources: List<Resource>)
}
