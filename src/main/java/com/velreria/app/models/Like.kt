/*
 * Activity stream entry for a like, showing the food's thumbnail and passing the food as the
 * intent extra; both are null when food is absent.
 */
package com.velreria.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Like activity with its optional [user] and [food].
 */
@JsonClass(generateAdapter = true)
data class Like(
        @Json(name = "user") val user: User? = null,
        @Json(name = "food") val food: Food? = null
) : ActivityStream.ActivityStreamable {

    override fun streamImageUrl(): String? = this.food?.imageThumbnailUrl
    override fun streamIntentExtra(): Parcelable? = this.food
}
