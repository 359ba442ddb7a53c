/*
 * Groups the lists, venues, users, suggested search terms and share URL of one response; every
 * field is non-null and defaults to an empty list or an empty string.
 */
package com.velreria.app.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VenuesBoxes(
        @Json(name = "lists") var boxes: MutableList<Box> = ArrayList(),
        @Json(name = "venues") var venues: List<Venue> = ArrayList(),
        @Json(name = "users") var users: List<User> = ArrayList(),
        @Json(name = "suggested_terms") var suggestedTerms: MutableList<Search> = ArrayList(),
        @Json(name = "share_url") var shareUrl: String = ""
)
