/*
 * Holds the status code and request identifier carried in the meta block.
 */
package com.velreria.app.data.converters

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FourSquareMeta(
    @Json(name = "code") val code: Int,
    @Json(name = "requestId") val requestId: String
)
