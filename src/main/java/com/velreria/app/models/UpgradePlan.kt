/*
 * A plan record with four nullable strings that is read from JSON and passed between Android
 * components as a Parcel. writeToParcel and Creator must use the same field order.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpgradePlan(
  @Json(name = "id")
  val id: String?,
  @Json(name = "cta_string")
  val ctaString: String?,
  @Json(name = "description")
  val description: String?,
  @Json(name = "content_url")
  val contentUrl: String?
): Parcelable {

  override fun describeContents() = 0

  /**
   * Fields are written in the order id, ctaString, description, contentUrl, and createFromParcel
   * reads them back by position, so reordering either side swaps values.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      writeString(id)
      writeString(ctaString)
      writeString(description)
      writeString(contentUrl)
    }
  }

  class Creator : Parcelable.Creator<UpgradePlan> {
    override fun createFromParcel(input: Parcel): UpgradePlan {
      return UpgradePlan(input.readString(),
           input.readString(),
           input.readString(),
           input.readString())
    }

    override fun newArray(size: Int): Array<UpgradePlan?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @Suppress("UNUSED")
    @JvmField val CREATOR: Parcelable.Creator<UpgradePlan> = Creator()
  }
}
