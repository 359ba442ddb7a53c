/*
 * Holds the text and image fields of a marketing item, and Moshi maps it from JSON keys in
 * snake_case. It can also be written to and read from an Android Parcel. writeToParcel writes the
 * seven strings in constructor order, and createFromParcel reads them back in that same order.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Marketing(
    @Json(name = "content_url") val contentUrl: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "display_image") val displayImage: String? = null,
    @Json(name = "primary_cta") val primaryCta: String? = null,
    @Json(name = "secondary_cta") val secondaryCta: String? = null,
    @Json(name = "thumbnail") val thumbnail: String? = null,
    @Json(name = "title") val title: String? = null
) : Parcelable {
  override fun describeContents() = 0

  /**
   * writeString accepts null, so null fields round-trip without a presence flag. Changing the
   * order here requires the same change in createFromParcel.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(contentUrl)
    parcel.writeString(description)
    parcel.writeString(displayImage)
    parcel.writeString(primaryCta)
    parcel.writeString(secondaryCta)
    parcel.writeString(thumbnail)
    parcel.writeString(title)
  }

  /**
   * The companion object is named CREATOR so that Android can find the Parcelable factory.
   */
  companion object CREATOR : Parcelable.Creator<Marketing> {
    override fun createFromParcel(parcel: Parcel) =
        Marketing(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

    override fun newArray(size: Int): Array<Marketing?> = arrayOfNulls(size)
  }
}
