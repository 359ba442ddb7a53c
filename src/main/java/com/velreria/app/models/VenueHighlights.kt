/*
 * A highlight section with a title and an optional list of HighlightDescription items, mapped from
 * JSON by Moshi. It is parcelled by writing the title, then a presence flag, then the list size,
 * and then each item in order.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VenueHighlights(

        @Json(name = "title")
        var title: String? = "",
        @Json(name = "description")
        var description: List<HighlightDescription>? = null

): Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(title)
            // A null list writes only 0. A list of two items writes 1, then 2, then both items,
            // and createFromParcel reads them back in that order.
            description?.run {
                writeInt(1)
                writeInt(this.size)
                forEach {
                    it.writeToParcel(dest, 0)
                }
            } ?: writeInt(0)

        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VenueHighlights> {
            override fun createFromParcel(source: Parcel): VenueHighlights {
                val t: String? = source.readString()


                return if (source.readInt() != 0) {
                    val descriptionSize = source.readInt()
                    val descriptionList = ArrayList<HighlightDescription>(
                            descriptionSize)
                    // The countdown only makes the read run the right number of times; items are
                    // still appended in parcel order.
                    for (i in descriptionSize downTo 1) {
                        descriptionList.add(parcelableCreator<HighlightDescription>().createFromParcel(source))
                    }
                    VenueHighlights(t, descriptionList)
                } else {
                    VenueHighlights(t, null)

                }
            }


            override fun newArray(size: Int): Array<VenueHighlights?> = arrayOfNulls(size)

        }
    }
}
