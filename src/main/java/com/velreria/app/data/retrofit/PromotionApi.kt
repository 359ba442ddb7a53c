package com.velreria.app.data.retrofit

import com.velreria.app.models.Promotion
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface PromotionApi {

    /**
     * The promotions shown above the notifications, read by Promotion.Deserializer. location is
     * "lat,lng".
     */
    @GET("promotions")
    fun getPromotions(@Query("location") location: String?): Single<List<Promotion<Any>>>
}
