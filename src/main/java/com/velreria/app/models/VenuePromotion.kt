/*
 * Holds one venue promotion decoded from keyed JSON fields and lets it cross Android component
 * boundaries as a Parcelable. writeToParcel and the nested Creator must write and read the same
 * fields in the same order. CREATOR exposes that Creator where Android's Parcelable lookup expects
 * to find it. tillEndedAt turns the ended_at text into a display label.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.velreria.app.helpers.AppHelper
import com.velreria.app.models.shared.ImageUrls
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@JsonClass(generateAdapter = true)
data class VenuePromotion(
  @Json(name = "id")
  val id: Long = 0,
  @Json(name = "promotion_type")
  val promotionType: Int = 0,
  @Json(name = "description")
  val description: String = "",
  @Json(name = "claim_instruction")
  val claimInstruction: String = "",
  @Json(name = "ended_at")
  val endedAt: String? = "",
  @Json(name = "supporting_website")
  val supportingWebsite: String = "",
  @Json(name = "image")
  val image: ImageUrls? = null,
  @Json(name = "venue")
  var venue: Venue? = null,
  @Json(name = "velreria_exclusive")
  val velreriaExclusive: Boolean = false,
) : Parcelable {
  val largeImageUrl: String?
      get() = image?.largeImageUrl

  /**
   * Parses endedAt as year-month-day, then builds "Till " plus AppHelper.formatDay of the day of
   * month plus the month abbreviation and two-digit year. Locale.ENGLISH keeps the month names in
   * English on any device, and a null or unparseable endedAt gives an empty string.
   */
  val tillEndedAt: String
    get() {
      try {
        if (endedAt != null) {
          val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
          val endedAtData = simpleDateFormat.parse(endedAt)
          val sdf1 = SimpleDateFormat("MMM ''yy", Locale.ENGLISH)
          val gc = Calendar.getInstance()
          gc.setTime(endedAtData)
          val day = gc.get(Calendar.DAY_OF_MONTH)
          return String.format("Till %s %s", AppHelper.formatDay(day), sdf1.format(endedAtData))
        }
      } catch (e: ParseException) {
        // An unparseable date yields an empty string.
      }
      return ""
    }


  override fun describeContents(): Int =
      0


  override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeLong(id)
      out.writeInt(promotionType)
      out.writeString(description)
      out.writeString(claimInstruction)
      out.writeString(endedAt)
      out.writeString(supportingWebsite)
       // A presence flag comes before the image fields so that createFromParcel knows whether to
       // read them.
       if (image != null) {
          out.writeInt(1)
         image.writeToParcel(out, 0)
       } else {
          out.writeInt(0)
       }
       // writeParcelable records the class name, so the reader must supply a class loader to
       // rebuild the Venue.
       out.writeParcelable(venue, flags)
      out.writeInt((if (velreriaExclusive) 1 else 0))
  }

  class Creator : Parcelable.Creator<VenuePromotion> {
    /**
     * Reads in exactly the order writeToParcel wrote; the !! holds because those three fields are
     * non-null when written.
     */
    override fun createFromParcel(source: Parcel): VenuePromotion =
        VenuePromotion(
            id = source.readLong(),
            promotionType = source.readInt(),
            description = source.readString()!!,
            claimInstruction = source.readString()!!,
            endedAt = source.readString(),
            supportingWebsite = source.readString()!!,
            image = if (source.readInt() != 0) ImageUrls.CREATOR.createFromParcel(source) else null,
            venue = source.readParcelable<Venue>(VenuePromotion::class.java.classLoader),
            velreriaExclusive = source.readInt() != 0,
        )


    override fun newArray(size: Int): Array<VenuePromotion?> =
        arrayOfNulls(size)
  }

  companion object {
      @JvmField val CREATOR: Parcelable.Creator<VenuePromotion> = Creator()
  }
}
