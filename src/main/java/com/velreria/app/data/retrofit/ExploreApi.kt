package com.velreria.app.data.retrofit

import com.velreria.app.models.HomeWidgetWrapper
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface ExploreApi {

    /**
     * The explore page: {general_data: {...}, location_data: {...}}, read by
     * HomeWidgetWrapper.HomeWidgetDeserializer. location ("lat,lng") adds location_data.
     */
    @GET("home")
    fun home(@Query("location") location: String?): Single<HomeWidgetWrapper>
}
