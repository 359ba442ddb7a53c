/*
 * Holds an optional title and content, read from JSON by key and passed between Android components
 * as a Parcelable.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MembershipDetail(
    @Json(name = "title") val title: String?,
    @Json(name = "content") val content: String?
) : Parcelable {
  override fun describeContents(): Int = 0
  /**
   * Writes title and then content. createFromParcel reads them back in the same order, so both
   * methods must change together.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(title)
    dest.writeString(content)
  }

  companion object CREATOR : Parcelable.Creator<MembershipDetail> {
    override fun newArray(size: Int): Array<MembershipDetail?> = arrayOfNulls(size)
    override fun createFromParcel(parcel: Parcel): MembershipDetail =
        MembershipDetail(parcel.readString(), parcel.readString())
  }
}
