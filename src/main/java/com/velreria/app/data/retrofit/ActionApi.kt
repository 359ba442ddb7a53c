/*
 * Retrofit endpoints for a user's social actions: liking foods and boxes, wishing venues,
 * commenting, reporting foods and following users. Likes, wishes and follows pair a POST that adds
 * with a DELETE that removes. All calls but postComment return Completable; postComment returns
 * the created Comment. The nested Moshi classes wrap single values into JSON bodies with
 * snake_case keys.
 */
package com.velreria.app.data.retrofit

import com.velreria.app.models.Comment
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ActionApi {

    @POST("foods/{id}/likes")
    fun likeFood(@Path("id") id: Long): Completable

    @DELETE("foods/{id}/likes")
    fun unlikeFood(@Path("id") id: Long): Completable

    @POST("boxes/{id}/likes")
    fun likeBox(@Path("id") id: Long): Completable

    @DELETE("boxes/{id}/likes")
    fun unlikeBox(@Path("id") id: Long): Completable

    @POST("venues/{id}/wishes")
    fun wishVenue(@Path("id") id: Long?): Completable

    @DELETE("venues/{id}/wishes")
    fun unwishVenue(@Path("id") id: Long?): Completable

    @POST("foods/{foodId}/comments")
    fun postComment(@Path("foodId") foodId: Long, @Body content: CommentWrapper): Single<Comment>

    @POST("report/foods")
    fun reportFood(@Body foodId: FoodId): Completable

    /**
     * The body is serialised as {"user_id": 7} for userId 7.
     */
    @POST("follows")
    fun followUser(@Body userId: UserId): Completable

    /**
     * The id goes in the user_id query parameter, matching the key followUser sends in its body.
     */
    @DELETE("follows")
    fun unfollowUser(@Query("user_id") userId: Long): Completable

    // For Wrapping params with properly naming
    @JsonClass(generateAdapter = true)
    data class UserId(
            @Json(name = "user_id") val userId: Long
    )

    @JsonClass(generateAdapter = true)
    data class FoodId(
            @Json(name = "food_id") val foodId: Long
    )

    /**
     * The Kotlin property comment is written under the JSON key content, e.g. {"content":
     * "Tasty"}.
     */
    @JsonClass(generateAdapter = true)
    data class CommentWrapper(
            @Json(name = "content") val comment: String
    )


}
