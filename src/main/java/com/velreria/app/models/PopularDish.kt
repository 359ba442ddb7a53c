/*
 * Holds one popular dish decoded from JSON. It gives its name, image URL and venue location to the
 * home layout through HomeSimpleLayoutItem, and it packs itself into a Parcel. The byte order that
 * writeToParcel writes must match field for field what CREATOR.createFromParcel reads back.
 */
package com.velreria.app.models

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.velreria.app.models.home.HomeSimpleLayoutItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PopularDish(
    @Json(name = "id") val id: Long = 0,
    @Json(name = "name") val name: String,
    @Json(name = "image") var image: Image? = null,
    @Json(name = "reviews_count") var reviews: Int = 0,
    @Json(name = "formatted_price") var dishPrice: String? = null,
    @Json(name = "venue") var venue: Venue? = null) : Parcelable, HomeSimpleLayoutItem {

    override fun name(): String {
        return name
    }

    override fun getAvatarUrl(): String? {
        return image?.url
    }

    /**
     * Returns null when there is no venue.
     */
    override fun getLocation(): Location? {
        return venue?.location
    }

    /**
     * Gives the same value as getAvatarUrl, since both read image?.url.
     */
    fun getImageUrl(): String? {
        return image?.url
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order written is id, name, an image flag with its body, reviews, price, then venue.
     * Changing the order on this side alone shifts every later read in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        // A 1 or 0 flag comes before the image, so the reader knows whether an Image body follows.
        if (image != null) {
            dest.writeInt(1)
            image!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(reviews)
        dest.writeString(dishPrice)
        dest.writeParcelable(venue, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PopularDish> = object : Parcelable.Creator<PopularDish> {
            override fun createFromParcel(source: Parcel): PopularDish {
                // Reads the fields in writeToParcel's order. The third read is the presence flag,
                // and only a non-zero flag takes an Image from the parcel.
                return PopularDish(
                        source.readLong(),
                        source.readString()!!,
                        if (source.readInt() != 0) Image.CREATOR.createFromParcel(source) as Image else null,
                        source.readInt(),
                        source.readString(),
                        source.readParcelable(PopularDish::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<PopularDish?> {
                return arrayOfNulls(size)
            }
        }
    }
}
