/*
 * The same response wrapper without a data payload, carrying only an optional error and meta.
 */
package com.velreria.app.models

import com.velreria.app.data.Error
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnvelopError(
    @Json(name = "error") val error: Error?,
    @Json(name = "meta") val meta: Meta?
)
