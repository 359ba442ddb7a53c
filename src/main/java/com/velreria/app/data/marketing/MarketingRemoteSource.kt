package com.velreria.app.data.marketing

import com.velreria.app.data.marketing.local.MarketingEntity
import io.reactivex.Single
import retrofit2.http.GET

/**
 * The marketing popups the server currently runs, for every area.
 */
interface MarketingRemoteSource {

    @GET("marketing")
    fun popups(): Single<List<MarketingEntity>>
}
