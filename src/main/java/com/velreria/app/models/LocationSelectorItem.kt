package com.velreria.app.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model for location selector item
 */
@JsonClass(generateAdapter = true)
class LocationSelectorItem(
        @Json(name = "id") var id: Long = 0,
        @Json(name = "name") var name: String = "",
        @Json(name = "subregions") var subregions: Boolean = false
)
