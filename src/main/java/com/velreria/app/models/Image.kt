/*
 * Describes an image by an optional url and its width and height, parsed from JSON and passed as a
 * Parcelable, with heightScale giving the height-to-width ratio.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Image(
    @Json(name = "url") var url: String? = "",
    @Json(name = "width") var width: Float = 0F,
    @Json(name = "height") var height: Float = 0F
) : Parcelable {

    /**
     * Falls back to 1 when either side is zero, which avoids division by zero; for example, width
     * 200 and height 100 give 0.5.
     */
    val heightScale: Float get()
            = if (height == 0f || width == 0f) 1f else height / width

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(url)
        writeFloat(width)
        writeFloat(height)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Image> = object : Parcelable.Creator<Image> {
            // Reads url, width and height in the order writeToParcel wrote them.
            override fun createFromParcel(source: Parcel): Image = Image(
                    source.readString(),
                    source.readFloat(),
                    source.readFloat()
            )

            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }
    }
}
