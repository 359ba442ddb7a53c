/*
 * An envelope holding an id, a type, a creation time and an optional Marketing item, mapped from
 * JSON by Moshi. It is Parcelable: writeToParcel and createFromParcel must agree on field order
 * and on the int presence flags written before the nullable id and item.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarketingWrapper(
    @Json(name = "id") val id: Long? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "item") val item: Marketing? = null
) : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // A Parcel has no null long, so an int flag of 1 or 0 records whether a value follows.
    if (id != null) {
      parcel.writeInt(1)
      parcel.writeLong(id)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(type)
    parcel.writeString(createdAt)
    if (item != null) {
      parcel.writeInt(1)
      // The nested item is written inline and read back by Marketing.createFromParcel.
      item.writeToParcel(parcel, 0)
    } else {
      parcel.writeInt(0)
    }
  }

  companion object CREATOR : Parcelable.Creator<MarketingWrapper> {
    override fun createFromParcel(parcel: Parcel) =
        MarketingWrapper(
            if (parcel.readInt() != 0) {
              parcel.readLong()
            } else {
              null
            },
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) {
              Marketing.createFromParcel(parcel)
            } else {
              null
            }
        )

    override fun newArray(size: Int) = arrayOfNulls<MarketingWrapper>(size)
  }
}
