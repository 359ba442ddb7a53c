/*
 * Mutable JSON model for a post being drafted; title and description are required, while venue and
 * box may be null.
 */
package com.velreria.app.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DraftPost(
        @Json(name = "title") var title: String,
        @Json(name = "description") var description: String,
        @Json(name = "venue") var venue: Venue?,
        @Json(name = "box") var box: Box?
)
