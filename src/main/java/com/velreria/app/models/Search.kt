/*
 * Holds one search result that Moshi builds from the JSON keys id, type, title, sub_title and
 * image_url, and that Android can pass between components as a Parcel. writeToParcel and
 * Creator.createFromParcel must keep the same order: the id flag, the id if present, then type,
 * title, subtitle and imageUrl.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Search(
    @param:Json(name = "id")
    val id: Int? = 0,
    @param:Json(name = "type")
    var type: String? = "",
    @param:Json(name = "title")
    var title: String? = "",
    @param:Json(name = "sub_title")
    var subtitle: String? = null,
    @param:Json(name = "image_url")
    var imageUrl: String? = null) : Parcelable {

  /**
   * Builds an entry with id 0 and no subtitle or image; for example, Search("recent", "cats")
   * gives id 0, type "recent" and title "cats".
   */
  constructor(type: String?, title: String?) : this(0, type, title, null, null)

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // A leading flag tells whether an id follows
    if (id != null) {
      dest.writeInt(1)
      dest.writeInt(id)
    } else {
      dest.writeInt(0)
    }
    dest.writeString(type)
    dest.writeString(title)
    dest.writeString(subtitle)
    dest.writeString(imageUrl)
  }

  companion object {

    @JvmField val CREATOR: Parcelable.Creator<Search> = Creator()
  }

  class Creator : Parcelable.Creator<Search> {
    override fun createFromParcel(source: Parcel): Search {
      // Any nonzero flag means an id follows. A null id was written as 0 with no int after it, so
      // reading an int anyway would shift every later string.
      val hasId = source.readInt() != 0
      return Search(if (hasId) source.readInt() else null, source.readString(), source.readString(),
          source.readString(), source.readString())
    }

    override fun newArray(size: Int): Array<Search?> {
      return arrayOfNulls(size)
    }
  }
}
