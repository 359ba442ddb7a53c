/*
 * Carries four image URLs of increasing size, mapped from the JSON keys xsmall_url to large_url
 * and passed as a Parcelable. Only the small URL may be null; the others default to an empty
 * string.
 */
package com.velreria.app.models.shared

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageUrls (
    @Json(name = "xsmall_url")
    var xsmallImageUrl: String = "",

    @Json(name = "small_url")
    var smallImageUrl: String? = "",

    @Json(name = "medium_url")
    var mediumImageUrl: String = "",

    @Json(name = "large_url")
    var largeImageUrl: String = ""

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(xsmallImageUrl)
            writeString(smallImageUrl)
            writeString(mediumImageUrl)
            writeString(largeImageUrl)
        }
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ImageUrls> = object : Parcelable.Creator<ImageUrls> {
            override fun createFromParcel(source: Parcel): ImageUrls {
                // Reads the strings in the order writeToParcel wrote them. The non-null assertions
                // throw if a null arrives in a position typed as non-null String.
                return ImageUrls(source.readString()!!, source.readString(), source.readString()!!, source.readString()!!)
            }

            override fun newArray(size: Int): Array<ImageUrls?> {
                return arrayOfNulls(size)
            }
        }
    }
}
