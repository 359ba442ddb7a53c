/*
 * Models a follow between two optional users and offers the following user to the activity stream
 * interface.
 */
package com.velreria.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Follow(
    @Json(name = "following") val following: User? = null,
    @Json(name = "followed") val followed: User? = null
) : ActivityStream.ActivityStreamable {
    /**
     * Returns "" when following is null.
     */
    override fun streamImageUrl(): String = following?.avatarThumbnailUrl ?: ""
    override fun streamIntentExtra(): Parcelable? = following
}
