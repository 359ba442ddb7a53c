/*
 * Holds an API error body decoded by Moshi. reason_code is 0 when the key is absent, and null when
 * the JSON gives null.
 */
package com.velreria.app.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Error(
  @Json(name = "type") val type: String,
  @Json(name = "message") val message: String,
  @Json(name = "code") val code: Int,
  @Json(name = "reason_code") val reasonCode: Int? = 0
) {
  companion object
}
