/*
 * Holds a title, ctaString and imageUrl that Moshi reads from JSON and Android passes between
 * components as a Parcelable. Each property defaults to an empty string only when the constructor
 * omits it. A parcel read passes all three values explicitly, so a null written out comes back as
 * null.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BeyondHeader(
    @Json(name = "title") val title: String? = "",
    @Json(name = "cta_string") val ctaString: String? = "",
    @Json(name = "image_url") val imageUrl: String? = ""
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BeyondHeader> =
            object : Parcelable.Creator<BeyondHeader> {
                override fun createFromParcel(parcel: Parcel): BeyondHeader {
                    return BeyondHeader(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<BeyondHeader?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the strings in the same order that createFromParcel reads them back. Changing one
     * order without the other would shift values between properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(ctaString)
        dest.writeString(imageUrl)
    }
}
