/*
 * Links a mentioning user to a comment and exposes the comment's food item and its thumbnail URL
 * to the activity stream. It is carried between components as a Parcelable.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Mention(
    @Json(name = "id") val id: Long = 0,
    @Json(name = "user") val user: User? = null,
    @Json(name = "comment") val comment: Comment? = null
) : ActivityStream.ActivityStreamable, Parcelable {
  /**
   * Both stream values are null when the comment or its food is null.
   */
  override fun streamIntentExtra(): Parcelable? = comment?.food
  override fun streamImageUrl(): String? = comment?.food?.imageThumbnailUrl
  override fun describeContents(): Int = 0
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(id)
    dest.writeParcelable(user, flags)
    // A flag of 1 or 0 comes before the comment, so createFromParcel knows whether a comment body
    // follows. The read order must mirror this write order.
    if (comment != null) {
      dest.writeInt(1)
      comment.writeToParcel(dest, 0)
    } else {
      dest.writeInt(0)
    }
  }

  companion object CREATOR : Parcelable.Creator<Mention> {
    override fun newArray(size: Int): Array<Mention?> = arrayOfNulls(size)
    override fun createFromParcel(parcel: Parcel): Mention =
        Mention(parcel.readLong(), parcel.readParcelable<User?>(Mention::class.java.classLoader),
        if (parcel.readInt() != 0) {
          parcelableCreator<Comment>().createFromParcel(parcel)
        } else {
          null
        })
  }
}
