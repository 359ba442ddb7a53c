package com.velreria.app.data.retrofit

import com.velreria.app.models.Food
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface ReburpApi {

    /**
     * The body is {"box_id": "..."}; the answer is the new food the reburp made in that box.
     */
    @POST("foods/{id}/reburps")
    fun reburp(@Path("id") foodId: Long, @Body params: Map<String, String>): Single<Food>
}
