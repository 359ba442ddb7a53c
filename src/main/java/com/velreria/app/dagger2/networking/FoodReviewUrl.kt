/*
 * Holds the link from the next key, stored as url and null when absent.
 */
package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FoodReviewUrl(

    @Json(name = "next")
    val url: String? = null
)
