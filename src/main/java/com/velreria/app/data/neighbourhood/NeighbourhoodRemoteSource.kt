package com.velreria.app.data.neighbourhood

import com.velreria.app.models.Neighbourhood
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Neighbourhoods from the server; `explore` true asks for the current city's, as categories do.
 */
interface NeighbourhoodRemoteSource {

    @GET("neighbourhoods")
    fun fetchNeighbourhoods(@Query("explore") explore: Boolean): Single<List<Neighbourhood>>
}
