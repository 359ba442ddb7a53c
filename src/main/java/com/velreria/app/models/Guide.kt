/*
 * Holds a guide as a Parcelable data class read from JSON, where "title" fills name, and it serves
 * as its own promotion extra; timestamp has no JSON name annotation.
 */
package com.velreria.app.models

import android.os.Parcelable
import com.velreria.app.models.shared.ImageUrls
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize data class Guide constructor(
  @Json(name="id") var id: Int = 0,
  @Json(name="title") val name: String = "",
  @Json(name="city")private var city: City? = City(),
  @Json(name="icon") private val iconUrl: String = "",
  @Json(name="image")private val imageUrls: ImageUrls = ImageUrls(),
  @Json(name="featured") val isFeatured: Boolean = false,
  @Json(name="web_path") val weblink: String = "",
  var timestamp: Long = 0
): Parcelable, Promotion.Promotable {
  override fun promotionIntentExtra(): Parcelable = this

  /**
   * Exposes only the medium-size image.
   */
  val imageUrl get() = imageUrls.mediumImageUrl
}
