/*
 * Moshi-generated model for a JSON object's share_url, null when absent.
 */
package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinksShareUrl(
    @Json(name = "share_url")
    val shareUrl: String? = null
)
