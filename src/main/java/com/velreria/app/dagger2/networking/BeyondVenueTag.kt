/*
 * Describes a venue tag decoded from JSON: a label plus two color strings, each null when its key
 * is absent.
 */
package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BeyondVenueTag (
        @Json(name= "label")
        val label: String? = null,
        @Json(name = "color")
        val color: String? = null,
        @Json(name = "label_color")
        val labelColor: String? = null
)
