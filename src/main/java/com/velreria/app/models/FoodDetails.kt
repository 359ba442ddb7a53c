/*
 * Holds one food entry read from JSON: text fields, box and venue references and a nested venue,
 * with snake_case keys mapped to camelCase properties.
 */
package com.velreria.app.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable and defaults to null, so any key may be absent without decoding
 * failing.
 */
@JsonClass(generateAdapter = true)
data class FoodDetails(
        @Json(name = "name")
        val name: String? = null,
        @Json(name = "description")
        val description: String? = null,
        @Json(name = "box_id")
        val boxId: String? = null,
        @Json(name = "box_name")
        val boxName: String? = null,
        @Json(name = "date")
        val date: String? = null,
        @Json(name = "meal_type")
        val mealType: String? = null,
        @Json(name = "location_is_private")
        val locationIsPrivate: String? = null,
        @Json(name = "s3_key")
        val s3Key: String? = null,
        @Json(name = "venue")
        val venue: FoodVenue? = null,
        @Json(name = "venue_id")
        val venueId: Long? = null
)
