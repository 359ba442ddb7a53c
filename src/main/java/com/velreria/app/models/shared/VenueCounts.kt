/*
 * Holds five venue totals read from JSON. Each total defaults to 0 when its key is missing, and
 * the fields stay mutable after parsing.
 */
package com.velreria.app.models.shared

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VenueCounts(
    @Json(name = "recommendations") var recommendationsCount: Int = 0,
    @Json(name = "foods") var foodsCount: Int = 0,
    @Json(name = "wishes") var wishesCount: Int = 0,
    @Json(name = "guides") var guidesCount: Int = 0,
    @Json(name = "dishes") var dishesCount: Int = 0
)
