package com.velreria.app.data.retrofit

import com.velreria.app.models.Food
import com.velreria.app.models.PopularDish
import com.velreria.app.models.SuggestEdit
import com.velreria.app.models.Venue
import com.velreria.app.models.VenueFeedback
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * A venue's posts, guides and dishes, paged by offset and limit, and the links of its web forms.
 */
interface VenueApi {

    /**
     * The venue with its first posts, dishes, promotions and, for partners, its Beyond deals.
     */
    @GET("venues/{id}")
    fun venue(@Path("id") venueId: Long): Single<Venue>

    /**
     * The deep-link form, by the venue's url key.
     */
    @GET("venues")
    fun venueByUrlKey(@Query("url_key") urlKey: String?): Single<Venue>

    /**
     * sort is a lowercased entry of food_sort_options: "popular" puts the most liked first, any other
     * value the newest.
     */
    @GET("venues/{id}/foods")
    fun foods(@Path("id") venueId: Long, @Query("sort") sort: String, @Query("offset") offset: Int,
              @Query("limit") limit: Int): Single<List<Food>>

    /**
     * The venue's posts that stand in a guide.
     */
    @GET("venues/{id}/guides")
    fun guides(@Path("id") venueId: Long, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<Food>>

    @GET("dishes/{id}/foods")
    fun dishFoods(@Path("id") dishId: Long, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<Food>>

    @GET("venues/{id}/dishes")
    fun getPopularDishes(@Path("id") venueId: Long, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<PopularDish>>

    @GET("venues/{id}/suggest_edits")
    fun suggestEdits(@Path("id") venueId: Long): Single<SuggestEdit>

    @GET("venues/{id}/feedback")
    fun venueFeedback(@Path("id") venueId: Long): Single<VenueFeedback>

    /**
     * The deep-link form, by the venue's url key.
     */
    @GET("venues/feedback")
    fun venueFeedbackByUrlKey(@Query("url_key") urlKey: String?): Single<VenueFeedback>
}
