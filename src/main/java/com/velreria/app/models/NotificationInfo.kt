/*
 * Maps the JSON field new_notification_count to a required integer count.
 */
package com.velreria.app.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationInfo(
                            @Json(name = "new_notification_count") val count: Int)
