/*
 * Declares the Retrofit endpoints for food records: fetching one food by URL key or id, paging
 * through a food's likes, reburps and comments, and deleting, updating or creating a food. Each
 * call returns an RxJava Single or Completable, so the HTTP request is made when the result is
 * subscribed to, not when the method is called. Creating a food answers with a FoodWrapper that
 * pairs the saved Food with the caller's user flags. FoodInfo describes a food as flat strings.
 */
package com.velreria.app.data.food.Remote

import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.models.Comment
import com.velreria.app.models.Food
import com.velreria.app.models.FoodDetails
import com.velreria.app.models.User
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.DELETE

interface FoodAPI {
    /**
     * @param urlKey of a food.
     */
    @GET("foods")
    fun getFoodByUrlKey(@Query("url_key") urlKey: String): Single<Food>

    /**
     * @param id of the food.
     */
    @GET("foods/{id}")
    fun getFood(@Path("id") id: Long): Single<Food>

    /**
     * The three paging calls add a fixed No-Authentication: true request header and send offset
     * and limit as query parameters; for food 5 with offset 20 and limit 10 the request is
     * foods/5/likes?offset=20&limit=10.
     */
    @GET("foods/{id}/likes")
    @Headers("No-Authentication: true")
    fun getFoodLikes(@Path("id") foodID: Long, @Query("offset") offset: Int, @Query("limit") limit: Int) : Single<List<User>>

    @GET("foods/{id}/reburps")
    @Headers("No-Authentication: true")
    fun getFoodReburps(@Path("id") foodID: Long, @Query("offset") offset: Int, @Query("limit") limit: Int) : Single<List<User>>

    @GET("foods/{id}/comments")
    @Headers("No-Authentication: true")
    fun getFoodComments(@Path("id") foodID: Long, @Query("offset") offset: Int, @Query("limit") limit: Int) : Single<List<Comment>>

    /**
     * @param foodID of the food.
     */
    @DELETE("foods/{id}")
    fun deleteFood(@Path("id") foodID: Long): Completable

    /**
     * @param foodID of the food.
     * @param foodDetails info to update.
     */
    @PUT("foods/{id}")
    fun updateFood(@Path("id") foodID: Long, @Body foodDetails: FoodDetails): Single<Food>

    /**
     * @param veggie_id sent as the "oid" header.
     * @param foodDetails is details to be uploaded.
     */
    @POST("foods")
    fun createFood(@Header("oid") veggie_id: String?, @Body foodDetails: FoodDetails): Single<FoodWrapper>

    /**
     * Every field is a non-null String, latitude, longitude and the privacy flag included, so
     * reading fails unless each key is present with a string value; FoodAPI_FoodInfoJsonAdapter
     * does that reading and writing.
     */
    @JsonClass(generateAdapter = true)
    data class FoodInfo(
            @Json(name="name") val name: String,
            @Json(name="description") val description: String,
            @Json(name="box_id") val boxId: String,
            @Json(name="box_name") val boxName: String,
            @Json(name="date") val date: String,
            @Json(name="meal_type") val mealType: String,
            @Json(name="location_is_private") val locationIsPrivate: String,
            @Json(name="place") val place: String,
            @Json(name="latitude") val latitude: String,
            @Json(name="longitude") val longitude: String,
            @Json(name="street") val street: String,
            @Json(name="city") val city: String,
            @Json(name="state") val state: String,
            @Json(name="country") val country: String,
            @Json(name="zipcode")  val zipCode: String,
            @Json(name="s3_key") val s3Key: String
    )

    /**
     * Body returned by createFood, holding the created Food and the user's flags; both properties
     * are non-null.
     */
    @JsonClass(generateAdapter = true)
    data class FoodWrapper(
            @Json(name="food") val food: Food,
            @Json(name="user_flags") val userFlags: AccountAPI.UserFlags
    )
}
