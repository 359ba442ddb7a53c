/*
 * Feedback form model: optional header, cta and membership_till strings, and a non-null list of
 * Choice items under "choices".
 */
package com.velreria.app.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackForm(
  @Json(name = "header") val header: String?,
  @Json(name = "choices") val choices: List<Choice>,
  @Json(name = "cta") val cta: String?,
  @Json(name = "membership_till") val membershipTill: String?
)
