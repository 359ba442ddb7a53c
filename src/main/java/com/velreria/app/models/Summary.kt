/*
 * Holds a summary's title and subtitle, both defaulting to empty strings, plus an optional
 * EmptyRedemption and Campaign list read from JSON.
 */
package com.velreria.app.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Summary(
    @Json(name = "title") val title: String? = "",
    @Json(name = "subtitle") val subtitle: String? = "",
    @Json(name = "empty") val empty: EmptyRedemption? = null,
    @Json(name = "campaigns") val campaigns: List<Campaign>? = null
)
