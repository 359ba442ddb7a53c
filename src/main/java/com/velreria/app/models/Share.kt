/*
 * Wraps one optional text value that Moshi reads from the JSON key text and that Android can pass
 * as a Parcel, where text is the only field written and read back.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Share(
    @param:Json(name = "text")
    val text: String?) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(text)
  }

  companion object {

    @JvmField val CREATOR: Parcelable.Creator<Share> = Creator()
  }

  class Creator : Parcelable.Creator<Share> {
    override fun createFromParcel(source: Parcel): Share {
      return Share(source.readString())
    }

    override fun newArray(size: Int): Array<Share?> {
      return arrayOfNulls(size)
    }
  }
}
