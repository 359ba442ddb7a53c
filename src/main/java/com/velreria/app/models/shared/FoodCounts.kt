/*
 * Holds the three engagement counters for a food item. They are read from the JSON keys reburps,
 * likes and comments, and passed between Android components as a Parcelable. Each counter defaults
 * to zero when its key is absent.
 */
package com.velreria.app.models.shared

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
data class FoodCounts (
    @Json(name = "reburps")
    var reburpsCount: Int = 0,

    @Json(name = "likes")
    var likesCount: Int = 0,

    @Json(name = "comments")
    var commentsCount: Int = 0

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The counters are written in a fixed order that createFromParcel reads back by position, so
     * reordering either side would silently swap the counts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(reburpsCount)
            writeInt(likesCount)
            writeInt(commentsCount)
        }
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FoodCounts> = object : Parcelable.Creator<FoodCounts> {
            override fun createFromParcel(source: Parcel): FoodCounts {
                return FoodCounts(source.readInt(), source.readInt(), source.readInt())
            }

            override fun newArray(size: Int): Array<FoodCounts?> {
                return arrayOfNulls(size)
            }
        }
    }
}
