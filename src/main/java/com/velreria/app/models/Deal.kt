/*
 * Deal holds one deal's details. Moshi's generated adapter builds it from JSON, and it is passed
 * between Android components as a Parcel. writeToParcel and Creator.createFromParcel form a
 * matched pair: fields go in one fixed order. Each nullable nested list or object is preceded by
 * an int flag, so reads must follow the writes field for field, or every later value is misread.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Deal(
  @Json(name = "id") val id: Long = 0,
  @Json(name = "title") val title: String = "",
  @Json(name = "description") val description: String = "",
  @Json(name = "short_description") val shortDescription: String = "",
  @Json(name = "tag_label") val tagLabel: String? = null,
  @Json(name = "hint") val hint: String? = "",
  @Json(name = "max_savings") val savings: Int = 0,
  @Json(name = "additional_info") val additionalInfo: List<BeyondInfo>? = null,
  @Json(name = "expires_at") val expiresAt: String = "",
  @Json(name = "formatted_expires_at") val expiry: String = "",
  @Json(name = "partner_success_message") val partnerMessage: String = "",
  @Json(name = "successful_hint") val successfulHint: String? = null,
  @Json(name = "terms") val terms: String? = null,
  @Json(name = "redemption_timings_url") val redemptionTimingUrl: String = "",
  @Json(name = "venue") val venue: Venue = Venue(),
  @Json(name = "deal_buyback") val dealbuyback: DealBuyback? = null,
) : Parcelable {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Deal> = Creator()
  }

  class Creator : Parcelable.Creator<Deal> {
    override fun createFromParcel(parcel: Parcel): Deal {
      // Each read here mirrors the write in writeToParcel at the same position, so adding or
      // reordering a field means changing both methods together.
      val id = parcel.readLong()
      // These properties are non-null when written, so !! holds for parcels produced by
      // writeToParcel.
      val title = parcel.readString()!!
      val description = parcel.readString()!!
      val shortDescription = parcel.readString()!!
      val tagLabel = parcel.readString()
      val hint = parcel.readString()
      val savings = parcel.readInt()
      // The layout is a flag, then a count, then the elements. A two-item list reads 1, 2, then
      // two BeyondInfo records. An empty list reads 1, 0 and comes back empty, while flag 0 gives
      // null, so null and empty stay distinct.
      val additional =
        if (parcel.readInt() != 0) ArrayList(List(parcel.readInt())
        { BeyondInfo.CREATOR.createFromParcel(parcel) }) else null
      val expiresAt = parcel.readString()!!
      val expiry = parcel.readString()!!
      val partnerMessage = parcel.readString()!!
      val successfulHint = parcel.readString()
      val terms = parcel.readString()
      val redemptionTimingUrl = parcel.readString()!!
      // venue was written with writeParcelable, which stores its class name, so it is read back
      // with readParcelable using Deal's class loader rather than Venue's CREATOR.
      val venue = parcel.readParcelable<Venue>(Deal::class.java.classLoader)!!
      val dealBuyback = if (parcel.readInt() != 0) DealBuyback.CREATOR.createFromParcel(parcel) else null
      return Deal(id, title, description, shortDescription, tagLabel, hint, savings, additional, expiresAt,
        expiry, partnerMessage, successfulHint, terms, redemptionTimingUrl, venue, dealBuyback)
    }

    override fun newArray(size: Int): Array<Deal?> = arrayOfNulls(size)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(id)
    dest.writeString(title)
    dest.writeString(description)
    dest.writeString(shortDescription)
    dest.writeString(tagLabel)
    dest.writeString(hint)
    dest.writeInt(savings)
    // Writes 1 plus the size before the elements, or a lone 0 for null, matching the read of
    // additional in Creator.
    if (additionalInfo != null) {
      dest.writeInt(1)
      dest.writeInt(additionalInfo.size)
      additionalInfo.forEach {
        it.writeToParcel(dest, 0)
      }
    } else dest.writeInt(0)
    dest.writeString(expiresAt)
    dest.writeString(expiry)
    dest.writeString(partnerMessage)
    dest.writeString(successfulHint)
    dest.writeString(terms)
    dest.writeString(redemptionTimingUrl)
    // Unlike the nested objects, which get 0, venue receives the caller's flags.
    dest.writeParcelable(venue, flags)
    if (dealbuyback != null) {
      dest.writeInt(1)
      dealbuyback.writeToParcel(dest, 0)
    } else dest.writeInt(0)
  }
}
