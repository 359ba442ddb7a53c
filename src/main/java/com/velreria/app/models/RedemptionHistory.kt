/*
 * Holds a redemption count and summary parsed by Moshi; an absent count defaults to 0.
 */
package com.velreria.app.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RedemptionHistory(
    @Json(name = "redemptions_count") val count: Int? = 0,
    @Json(name = "summary") val summary: Summary? = null
)
