/*
 * Activity stream entry for a user who joined, showing the user's avatar and passing the user as
 * the intent extra.
 */
package com.velreria.app.models

import android.os.Parcelable
import com.velreria.app.models.shared.Social
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Activity stream item holding a [user] and their [social] data
 */
@JsonClass(generateAdapter = true)
data class Join(
        @Json(name = "user") val user: User,

        @Json(name = "social")
        val social: Social = Social(),

        @Transient val media: String = "",
        @Transient val mediaUserName: String = ""
) : ActivityStream.ActivityStreamable {

    /**
     * Runs on every construction. When Join is decoded from JSON, both transient fields are their
     * empty defaults, so social's media values end up empty.
     */
    init {
        social.media = media
        social.mediaUserName = mediaUserName
    }

    override fun streamImageUrl(): String? = user.avatarUrl

    override fun streamIntentExtra(): Parcelable? = user
}
