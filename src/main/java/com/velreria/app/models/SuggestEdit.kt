/*
 * Carries the suggest-edits URL from key suggest_edits_url, defaulting to empty.
 */
package com.velreria.app.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SuggestEdit(
    @Json(name = "suggest_edits_url") val suggestEditsUrl: String? = ""
)
