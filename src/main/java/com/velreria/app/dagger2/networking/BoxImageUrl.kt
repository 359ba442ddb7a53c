/*
 * Pairs an image URL with its thumbnail URL, and Moshi leaves either one null when its key is
 * missing.
 */
package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BoxImageUrl (
        @Json(name = "url")
        val url: String? = null,
        @Json(name = "thumbnail")
        val thumbnail: String? = null
)
