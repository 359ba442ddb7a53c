/*
 * Carries the title of an earned reward, parsed from JSON by Moshi and sent between Android
 * components as a Parcelable holding just that nullable string.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The rewards a redemption earned; only its title is shown.
 */
@JsonClass(generateAdapter = true)
data class RewardsEarned(
    @Json(name = "title") val title: String?) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(title)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<RewardsEarned> = object : Parcelable.Creator<RewardsEarned> {
      // Reads back the one string writeToParcel wrote, so the two change together.
      override fun createFromParcel(source: Parcel) = RewardsEarned(source.readString())

      override fun newArray(size: Int): Array<RewardsEarned?> = arrayOfNulls(size)
    }
  }
}
