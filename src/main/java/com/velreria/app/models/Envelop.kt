/*
 * Generic response wrapper: optional error and meta plus an optional data payload of type T.
 */
package com.velreria.app.models

import com.velreria.app.data.Error
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Envelop<out T>(
    @Json(name = "error") val error: Error?,
    @Json(name = "meta") val meta: Meta?,
    @Json(name = "data") val data: T?
)
