/*
 * Moshi-generated model for a location's coordinates and street details.
 */
package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Missing coordinates stay null and missing neighbourhood or street become empty, but an explicit
 * JSON null still gives null.
 */
@JsonClass(generateAdapter = true)
data class Location(
    @Json(name = "latitude")
    val latitude: Float? = null,
    @Json(name = "longitude")
    val longitude: Float? = null,
    @Json(name = "neighbourhood")
    val neighbourhood: String? = "",
    @Json(name = "street")
    val street: String? = ""
)
