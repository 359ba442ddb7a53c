/*
 * Holds a required integer code and an optional new_notification_count, mapped from JSON by Moshi.
 */
package com.velreria.app.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Meta(
                @Json(name = "code") val code: Int,
                @Json(name = "new_notification_count") val notificationCount: Int?)
