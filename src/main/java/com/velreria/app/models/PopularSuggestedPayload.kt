/*
 * Holds the popular and suggested Search lists that Moshi decodes from one JSON object.
 */
package com.velreria.app.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PopularSuggestedPayload(@Json(name = "popular") val popular: List<Search>,
    @Json(name = "suggested") val suggested: List<Search>)
