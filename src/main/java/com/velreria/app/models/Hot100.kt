/*
 * Carries a subcategory, possibly null, together with its venue list; Moshi builds it from JSON,
 * and Android can pass it between components as a Parcelable.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Hot100(
        @Json(name = "subcategory") val subCategory: Hot100SubCategory?,
        @Json(name = "venues") val venues: List<Venue>) : Parcelable {

    override fun describeContents() = 0

    /**
     * subCategory then the venues; createFromParcel reads them back in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(subCategory, flags)
        writeTypedList(venues)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Hot100> = object : Parcelable.Creator<Hot100> {
            // createTypedArrayList returns null only for a list written as null, which
            // writeToParcel cannot do because venues is non-null, so the !! holds for parcels it
            // wrote.
            override fun createFromParcel(source: Parcel) = Hot100(
                    source.readParcelable(Hot100SubCategory::class.java.classLoader),
                    source.createTypedArrayList(Venue.CREATOR)!!)

            override fun newArray(size: Int): Array<Hot100?> = arrayOfNulls(size)
        }
    }
}
