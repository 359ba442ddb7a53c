/*
 * A venue highlight entry with a title, an asset and a content URL. Moshi maps it from JSON, and
 * Android passes it between components as a Parcelable by writing and reading the three strings by
 * position.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VenueAdditionalHighlights(

        @Json(name = "title")
        var title: String? = "",
        @Json(name = "asset")
        var asset: String? = "",
        @Json(name = "content_url")
        var contentUrl: String? = ""

): Parcelable {
    override fun describeContents(): Int = 0
    /**
     * The fields are written in a fixed order, and createFromParcel reads them back in that same
     * order; a null string round-trips as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(title)
            writeString(asset)
            writeString(contentUrl)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VenueAdditionalHighlights> {
            override fun createFromParcel(source: Parcel): VenueAdditionalHighlights {
                return VenueAdditionalHighlights(source.readString(), source.readString(),
                        source.readString())
            }

            override fun newArray(size: Int): Array<VenueAdditionalHighlights?> = arrayOfNulls(size)

        }
    }
}
