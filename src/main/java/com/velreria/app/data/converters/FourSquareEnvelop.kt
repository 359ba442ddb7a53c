/*
 * Holds a decoded top-level JSON object: an optional meta block and a required response.
 */
package com.velreria.app.data.converters

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FourSquareEnvelop<T>(
    @Json(name = "meta") val meta: FourSquareMeta?,
    @Json(name = "response") val response: FourSquareResponse<T>
)
