/*
 * JSON model with optional title and cta strings, both defaulting to an empty string.
 */
package com.velreria.app.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmptyRedemption(
    @Json(name = "title") val title: String? = "",
    @Json(name = "cta") val cta: String? = ""
)
