/*
 * Holds a price's title and price string, both defaulting to empty strings, for Moshi JSON mapping
 * and Parcelable transfer between Android components.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TotalPrice(
    @Json(name = "title") val title: String? = "",
    @Json(name = "price_string") val priceString: String? = "",
) : Parcelable {
    /**
     * Reads the two strings in the order writeToParcel writes them. A null written to the parcel
     * comes back as null, not the "" default.
     */
    private constructor(source: Parcel) : this(
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(title)
        writeString(priceString)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TotalPrice> = object : Parcelable.Creator<TotalPrice> {
            override fun createFromParcel(source: Parcel): TotalPrice =
                TotalPrice(source)

            override fun newArray(size: Int): Array<TotalPrice?> =
                arrayOfNulls(size)
        }
    }
}
