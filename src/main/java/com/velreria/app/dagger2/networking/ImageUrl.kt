/*
 * Holds three optional image links, read from the medium_url, small_url and url keys, each null
 * unless present.
 */
package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageUrl(

    @Json(name = "medium_url")
    val mediumUrl: String? = null,

    @Json(name = "small_url")
    val smallUrl: String? = null,

    @Json(name = "url")
    val url: String? = null
)
