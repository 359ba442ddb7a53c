/*
 * Holds two optional image links, read from the medium and thumbnail keys, both null by default.
 */
package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FoodImageUrl(

    @Json(name = "medium")
    val medium: String? = null,

    @Json(name = "thumbnail")
    val thumbnail: String? = null
)
