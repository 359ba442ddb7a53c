package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Information on colors to be used.
 *
 * @param label name of the tag
 * @param color color of tag
 * @param labelColor color of tag text
 */
@JsonClass(generateAdapter = true)
data class TagLabel(
    @Json(name = "label") val label: String? = null,
    @Json(name = "color") val color: String? = null,
    @Json(name = "label_color") val labelColor: String? = null,
) : Parcelable {
    /**
     * Reads must follow the order writeToParcel writes: label, color, then labelColor. A null
     * written comes back as null.
     */
    private constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(label)
        writeString(color)
        writeString(labelColor)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TagLabel> = object : Parcelable.Creator<TagLabel> {
            override fun createFromParcel(source: Parcel): TagLabel =
                TagLabel(source)

            override fun newArray(size: Int): Array<TagLabel?> =
                arrayOfNulls(size)
        }
    }
}
