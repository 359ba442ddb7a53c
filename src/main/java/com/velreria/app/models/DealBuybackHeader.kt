/*
 * DealBuybackHeader holds a title and description, parsed by Moshi and nested inside DealBuyback's
 * parcel. Both strings are nullable, so no presence flags are needed.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DealBuybackHeader(
  @Json(name = "title") val title: String? = "",
  @Json(name = "description") val description: String? = "",
) : Parcelable {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<DealBuybackHeader> = Creator()
  }

  class Creator : Parcelable.Creator<DealBuybackHeader> {
    /**
     * Reads title, then description, matching the write order in writeToParcel.
     */
    override fun createFromParcel(parcel: Parcel): DealBuybackHeader =
      DealBuybackHeader(parcel.readString(), parcel.readString())

    override fun newArray(size: Int): Array<DealBuybackHeader?> = arrayOfNulls(size)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(title)
    dest.writeString(description)
  }
}
