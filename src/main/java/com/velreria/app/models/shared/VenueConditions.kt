/*
 * Holds three flags read from snake_case JSON keys, and each flag is false when its key is absent.
 */
package com.velreria.app.models.shared

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VenueConditions(
    @Json(name = "newly_opened") val isNewlyOpened: Boolean = false,
    @Json(name = "trending") val isTrending: Boolean = false,
    @Json(name = "pending_feedback") val pendingFeedback: Boolean = false
)
