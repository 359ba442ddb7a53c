package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import com.velreria.app.models.Box
import com.velreria.app.models.User
import java.util.Date
import moe.banana.jsonapi2.JsonApi

/**
 * A post in the home feed, with its venue's attributes: the id is the post's, `venue_id` the
 * venue's. The counts and flags are constructor properties, so the feed updates them with copy().
 */
@JsonApi(type = "food")
data class ExploreFood(
        @field:Json(name = "likes_count") val likesCount: Int? = null,
        @field:Json(name = "comments_count") val commentsCount: Int? = null,
        @field:Json(name = "reburps_count") val reburpsCount: Int? = null,
        @field:Json(name = "is_liked") val isLiked: Boolean = false,
        @field:Json(name = "is_reburped") val isReburped: Boolean = false
) : VenueResource() {
    @field:Json(name = "venue_id") var venueId: Long? = null
    @field:Json(name = "food_name") var foodName: String? = null
    @field:Json(name = "description") var description: String? = null
    @field:Json(name = "food_image") var foodImage: FoodImageUrl? = null
    @field:Json(name = "user") var user: User? = null
    @field:Json(name = "created_at") var createdAt: Date? = null
    @field:Json(name = "box") var box: Box? = null
}
