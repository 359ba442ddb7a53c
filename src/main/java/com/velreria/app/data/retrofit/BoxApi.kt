package com.velreria.app.data.retrofit

import com.velreria.app.models.Box
import com.velreria.app.models.BoxPost
import com.velreria.app.models.Category
import com.velreria.app.models.Food
import com.velreria.app.models.Neighbourhood
import com.velreria.app.models.User
import com.velreria.app.models.Venue
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * A user's profile, boxes, posts and wishlist. Lists page by offset and limit.
 */
interface BoxApi {

    @GET("users/{id}")
    fun load(@Path("id") userId: Long): Single<User>

    @GET("users/{id}/boxes")
    fun loadBoxes(@Path("id") userId: Long, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<Box>>

    /**
     * Same list as loadBoxes; the box picker asks for the owner's boxes under this name.
     */
    @GET("users/{id}/boxes")
    fun getBoxes(@Path("id") userId: Long, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<Box>>

    @GET("users/{id}/foods")
    fun getUserFoods(@Path("id") userId: Long, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<Food>>

    /**
     * Null filters are left out. location is "lat,lng" and sorts the venues by distance.
     */
    @GET("users/{id}/wishlist")
    fun getWishlistVenues(@Path("id") userId: Long, @Query("offset") offset: Int, @Query("limit") limit: Int,
                          @Query("category_id") categoryId: Int?, @Query("neighbourhood_id") neighbourhoodId: Int?,
                          @Query("location") location: String?): Single<List<Venue>>

    @GET("users/{id}/wishlist/categories")
    fun getWishlistCategories(@Path("id") userId: Long, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<Category>>

    @GET("users/{id}/wishlist/neighbourhoods")
    fun getWishlistNeighbourhoods(@Path("id") userId: Long, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<Neighbourhood>>

    @POST("boxes")
    fun createBox(@Body post: BoxPost): Single<Box>

    @PUT("boxes/{id}")
    fun updateBox(@Path("id") id: Long, @Body post: BoxPost): Single<Box>

    @DELETE("boxes/{id}")
    fun deleteBox(@Path("id") id: Long): Completable

    @GET("boxes/{id}")
    fun getBox(@Path("id") id: Long): Single<Box>

    /**
     * featured 1 puts the most liked foods first.
     */
    @GET("boxes/{id}/foods")
    fun getBoxFoods(@Path("id") id: Long, @Query("offset") offset: Int, @Query("limit") limit: Int,
                    @Query("featured") featured: Int): Single<List<Food>>

    /**
     * The venues the box's foods were posted at.
     */
    @GET("boxes/{id}/venues")
    fun getBoxVenues(@Path("id") id: Long): Single<List<Venue>>
}
