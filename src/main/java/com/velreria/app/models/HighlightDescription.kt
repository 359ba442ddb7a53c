/*
 * Holds one optional text value, read from the JSON key "text", that can be passed as a
 * Parcelable.
 */
package com.velreria.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@Parcelize @JsonClass(generateAdapter = true)
data class HighlightDescription(
  @Json(name="text")
  var text: String? = ""
): Parcelable
