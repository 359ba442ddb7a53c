/*
 * A Parcelable Moshi model holding a proration's title and price text. The generated
 * ProrationJsonAdapter uses the empty-string defaults when a key is missing from the JSON, and
 * CREATOR reads the fields back in the same order writeToParcel writes them.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Proration(
        @Json(name = "title") val title : String? = "",
        @Json(name = "price_string") val priceString: String? = ""
) : Parcelable {

    override fun describeContents(): Int  = 0

    /**
     * The write order here must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(title)
        writeString(priceString)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Proration> = object : Parcelable.Creator<Proration> {

            // Both strings are read positionally, title first and then priceString, so either one
            // may come back null.
            override fun createFromParcel(source: Parcel): Proration = Proration(source.readString(), source.readString())

            override fun newArray(size: Int): Array<Proration?> = arrayOfNulls(size)
        }
    }

}
