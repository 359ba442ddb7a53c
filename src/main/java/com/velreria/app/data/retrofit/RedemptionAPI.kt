/*
 * Retrofit endpoints for deal redemptions and rewards, each returning its parsed result as a
 * Single. createRedemption passes its inputs as query parameters on a GET. submitRedemption posts
 * them as a RedeemInfo JSON body.
 */
package com.velreria.app.data.retrofit

import com.velreria.app.models.Redemption
import com.velreria.app.models.RedemptionHistory
import com.velreria.app.models.RewardsSuccess
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RedemptionAPI {

    /**
     * Retrofit leaves out any query parameter whose argument is null. buyback is sent as an
     * integer, not a boolean.
     */
    @GET("beyond/redemptions/new")
    fun createRedemption(@Query("beyond_deal_id") dealId: Long?, @Query("venue_id") venueId: Long?,
                         @Query("buyback") isBuyback: Int?,
                         @Query("deal_url_key") dealUrlKey: String?): Single<Redemption>

    @POST("beyond/redemptions")
    fun submitRedemption(@Body info: RedeemInfo): Single<Redemption>

    @GET("beyond/redemptions/summary")
    fun fetchRedemptionSummary(): Single<RedemptionHistory>

    @POST("beyond/rewards/buyback/{id}")
    fun buyBackReward(@Path("id") id: Long?): Single<RewardsSuccess>

    /**
     * Serialises to venue_id, beyond_deal_id and user_id. beyond_deal_id matches the query name
     * createRedemption uses. All three fields are non-null.
     */
    @JsonClass(generateAdapter = true)
    data class RedeemInfo(
            @Json(name = "venue_id") var venueId: Long,
            @Json(name = "beyond_deal_id") var dealId: Long,
            @Json(name = "user_id") var userId: Long
    )

}
