package com.velreria.app.data.retrofit

import com.velreria.app.models.City
import com.velreria.app.models.LocationSelectorItem
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface LocationApi {

    /**
     * Countries when parentId is null, else the regions under that location. An item with
     * subregions = true has regions under it; the user's city is one without.
     */
    @GET("locations")
    fun getLocations(@Query("parent_id") parentId: Long?): Single<List<LocationSelectorItem>>

    /**
     * The cities the app serves, for the city picker.
     */
    @GET("cities")
    fun getCities(): Single<List<City>>
}
