/*
 * Wraps the venues payload, whose type T is supplied by the caller.
 */
package com.velreria.app.data.converters

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FourSquareResponse<T>(
    @Json(name = "venues") val venues: T?
)
