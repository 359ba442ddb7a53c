package com.velreria.app.data.retrofit

import com.velreria.app.models.ActivityStream
import com.velreria.app.models.NotificationInfo
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Streams are tagged by item_type (food, comment, mention, follow, like, facebookfriend), and
 * ActivityStream.Deserializer picks the item class from it.
 */
interface ActivityStreamApi {

    /**
     * The count of notifications that arrived since the inbox was last read.
     */
    @GET("activity_streams/new_count")
    fun notifications(): Single<NotificationInfo>

    /**
     * The signed-in user's notifications, newest first: other users' likes, comments, mentions
     * and follows. Reading the first page marks them all as seen.
     */
    @GET("activity_streams")
    fun getActivityStreams(@Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<ActivityStream<Any>>>

    /**
     * What the users the owner follows did, newest first.
     */
    @GET("feed")
    fun feed(@Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<ActivityStream<Any>>>

    @GET("venues/{id}/history")
    fun getVenueHistory(@Path("id") venueId: Long, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<ActivityStream<Any>>>
}
