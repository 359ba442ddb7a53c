package com.velreria.app.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The answer to a buy-back: the texts of the success sheet.
 */
@JsonClass(generateAdapter = true)
data class RewardsSuccess(
    @Json(name = "header") val header: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "cta_button") val ctaButton: String?)
