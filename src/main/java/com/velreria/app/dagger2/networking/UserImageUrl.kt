/*
 * Moshi-generated model for three image URLs read from xsmall_url, small_url and url.
 */
package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each field stays null when its key is missing.
 */
@JsonClass(generateAdapter = true)
data class UserImageUrl(
    @Json(name = "xsmall_url")
    val xSmallUrl: String? = null,
    @Json(name = "small_url")
    val smallUrl: String? = null,
    @Json(name = "url")
    val url: String? = null
)
