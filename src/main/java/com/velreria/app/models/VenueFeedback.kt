/*
 * Holds the URL for new-venue feedback, read from JSON by Moshi.
 */
package com.velreria.app.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VenueFeedback(

        @Json(name = "new_venue_feedback_url")
        val feedbackUrl: String? = ""
)
