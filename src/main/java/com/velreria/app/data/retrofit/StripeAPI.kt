/*
 * Declares the Retrofit HTTP endpoints for customer, subscription, promo, feedback and campaign
 * calls, with relative paths resolved against the Retrofit instance's base URL. Calls that return
 * data give an RxJava Single, and calls that return no data give a Completable. The two nested
 * request-body classes go out as JSON through the Moshi adapters generated for them, under
 * snake_case key names.
 */
package com.velreria.app.data.retrofit

import com.velreria.app.models.Campaign
import com.velreria.app.models.Customer
import com.velreria.app.models.EphemeralKey
import com.velreria.app.models.FeedbackForm
import com.velreria.app.models.Subscription
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface StripeAPI {
    @POST("beyond/ephemeral_key")
    fun createEphemeralKey(@Body apiVersion: APIInfo): Single<EphemeralKey>

    @GET("beyond/customer")
    fun getCustomer(): Single<Customer>

    @POST("beyond/subscribe")
    fun subscribe(@Body info: SubscriptionInfo): Single<Customer>

    /**
     * The id fills the path segment and the reason goes in the query string. The Completable
     * reports only success or error, so no response body is parsed.
     */
    @DELETE("beyond/subscriptions/{subscription_id}")
    fun cancelSubscription(@Path("subscription_id") subscription_id: String, @Query("reason") reason: String): Completable

    /**
     * No body is read, so the result is only completion or an error.
     */
    @GET("beyond/promo")
    fun validatePromo(@Query("promo_code") promo_code: String, @Query("plan_id") plan_id: String): Completable

    /**
     * promoCode may be null, and Retrofit leaves a null query parameter out of the URL.
     */
    @GET("beyond/subscriptions/preview")
    fun previewSubscription(@Query("plan_id") planId: String, @Query("promo_code") promoCode: String?, @Query("partner") partner: String): Single<Subscription>

    @JsonClass(generateAdapter = true)
    data class APIInfo(
        @Json(name = "stripe_version") val apiVersion: String
    )

    /**
     * Every property is mutable, nullable and defaulted, so an instance can be built empty and
     * filled in later. idempotencyKey is the only property whose default is not null.
     */
    @JsonClass(generateAdapter = true)
    data class SubscriptionInfo(
        @Json(name = "plan_id") var planId: String? = null,
        @Json(name = "promo_code") var promoCode: String? = null,
        @Json(name = "partner") var partner: String? = null,
        @Json(name = "idempotency_key") var idempotencyKey: String? = ""
    )

    @GET("beyond/feedback")
    fun getFeedbackForm(): Single<FeedbackForm>

    @GET("campaigns/active")
    fun getActiveCampaign(): Single<Campaign>

    @GET("campaigns/{campaign_id}")
    fun getCampaign(@Path("campaign_id") campaignId: Long): Single<Campaign>
}
