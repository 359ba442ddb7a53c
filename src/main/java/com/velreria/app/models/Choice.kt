package com.velreria.app.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One answer offered by a FeedbackForm.
 */
@JsonClass(generateAdapter = true)
data class Choice(
  @Json(name = "label") val label: String?
)
