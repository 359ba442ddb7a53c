/*
 * Pairs a media value with a user_name value, both nullable and defaulting to null.
 */
package com.velreria.app.models.shared

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Social(
    @Json(name = "media") var media:String? = null,
    @Json(name = "user_name") var mediaUserName:String? = null
)
