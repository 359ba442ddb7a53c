/*
 * Models JSON metadata: filter parameters, plus a partner count that stays a string rather than a
 * number.
 */
package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BeyondMeta (
        @Json(name = "filters")
        val filters: FilterParams? = null,
        @Json(name = "partner_count")
        val partnerCount: String?= null
)
