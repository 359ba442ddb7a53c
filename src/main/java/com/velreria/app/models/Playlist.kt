/*
 * Holds a playlist as a JSON-mapped model that Android can also pass as a Parcelable, and it
 * offers itself as the extra when used as a promotion. The parcel layout is id, title, the venue
 * count followed by each Venue as a Parcelable, description, then a 0/1 flag. When the flag is 1,
 * the ImageUrls fields follow, written in place. writeToParcel and createFromParcel must keep this
 * order exactly, since the parcel carries no field names.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.velreria.app.models.shared.ImageUrls
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Playlist(@Json(name = "id") val id: Long,
                    @Json(name = "title") val title: String?,
                    @Json(name = "venues") val venues: List<Venue> = emptyList(),
                    @Json(name = "description") val description: String?,
                    @Json(name = "image") var imageUrls: ImageUrls? = null
) : Promotion.Promotable, Parcelable {

    /**
     * Returns the playlist itself, which works because Playlist is Parcelable.
     */
    override fun promotionIntentExtra(): Parcelable = this

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        // The count lets createFromParcel know how many venues to read back.
        dest.writeInt(venues.size)
        for (i in venues) {
            dest.writeParcelable(i, flags)
        }
        dest.writeString(description)
        if (imageUrls == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The !! is needed because imageUrls is a mutable property, which Kotlin won't
            // smart-cast after the null check. Writing in place with ImageUrls.writeToParcel pairs
            // with ImageUrls.CREATOR.createFromParcel on the read side.
            imageUrls!!.writeToParcel(dest, 0)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Playlist> = object : Parcelable.Creator<Playlist> {

            override fun newArray(size: Int) = arrayOfNulls<Playlist>(size)

            override fun createFromParcel(source: Parcel): Playlist {
                val id = source.readLong()
                val title = source.readString()
                val venuesLen = source.readInt()
                val venues = ArrayList<Venue>(venuesLen)
                var i = 0
                while (i != venuesLen) {
                    // Each venue is read with this class's class loader so the Venue class can be
                    // found while unparcelling.
                    venues.add(source.readParcelable(
                            Playlist::class.java.classLoader))
                    i++
                }
                val description: String? = source.readString()
                var imageUrls: ImageUrls? = null
                if (source.readInt() != 0) {
                    imageUrls = ImageUrls.CREATOR.createFromParcel(source)
                }

                // A playlist parcelled with no venues comes back with an empty list, not its
                // default.
                return Playlist(id, title, venues, description, imageUrls)
            }
        }
    }

}
