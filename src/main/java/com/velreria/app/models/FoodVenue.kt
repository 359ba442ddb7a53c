/*
 * Describes one food venue decoded from JSON by Moshi; every property, coordinates included, is a
 * nullable string defaulting to null, so an absent key yields null instead of a decoding error.
 */
package com.velreria.app.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FoodVenue(
        @Json(name = "name") val name: String? = null,
        @Json(name = "latitude") val latitude: String? = null,
        @Json(name = "longitude") val longitude: String? = null,
        @Json(name = "street") val street: String? = null,
        @Json(name = "zipcode") val zipCode: String? = null,
        @Json(name = "unit_number") val unitNumber: String? = null,
        @Json(name = "building_name") val buildingName: String? = null,
        @Json(name = "city") val city: String? = null,
        @Json(name = "state") val state: String? = null,
        @Json(name = "country") val country: String? = null,
        @Json(name = "opening_hours") val openingHours: String? = null,
        @Json(name = "phone") val phone: String? = null,
        @Json(name = "website") val website: String? = null
)
