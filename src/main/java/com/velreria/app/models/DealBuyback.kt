/*
 * DealBuyback holds the buyback offer attached to a Deal. Moshi fills it from JSON, and Deal
 * embeds it in its own parcel. Every property is nullable. Strings go through Parcel's nullable
 * string support. The Boolean and the two nested objects each get an int presence flag, and
 * Creator reads them back in the same order writeToParcel writes them.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DealBuyback(
  @Json(name = "cta_button") val ctaButton: String? = "",
  @Json(name = "confirm_cta_button") val confirmCtaButton: String? = "",
  @Json(name = "buyback") val buyback: Boolean? = false,
  @Json(name = "description") val description: String? = "",
  @Json(name = "header") val header: DealBuybackHeader? = null,
  @Json(name = "tag_label") val tagLabel: TagLabel? = null,
) : Parcelable {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<DealBuyback> = Creator()
  }

  class Creator : Parcelable.Creator<DealBuyback> {
    /**
     * Arguments are read in constructor order, which is also the write order in writeToParcel.
     */
    override fun createFromParcel(parcel: Parcel): DealBuyback =
      DealBuyback(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        if (parcel.readInt() != 0) DealBuybackHeader.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) TagLabel.CREATOR.createFromParcel(parcel) else null
      )

    override fun newArray(size: Int): Array<DealBuyback?> = arrayOfNulls(size)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(ctaButton)
    dest.writeString(confirmCtaButton)
    // A nullable Boolean becomes two ints, a flag and then a value. So false writes 1, 0 and reads
    // back as false, while null writes only 0 and reads back as null.
    if (buyback != null) {
      dest.writeInt(1)
      dest.writeInt(if (buyback) 1 else 0)
    } else dest.writeInt(0)
    dest.writeString(description)
    if (header != null) {
      dest.writeInt(1)
      header.writeToParcel(dest, 0)
    } else dest.writeInt(0)
    if (tagLabel != null) {
      dest.writeInt(1)
      tagLabel.writeToParcel(dest, 0)
    } else dest.writeInt(0)
  }
}
