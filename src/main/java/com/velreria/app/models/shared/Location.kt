/*
 * Holds a place, city, state and country, each a nullable string defaulting to empty, that can be
 * read from JSON and passed through an Android Parcel.
 */
package com.velreria.app.models.shared

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Location (
    @Json(name = "place") var place:String? = "",
    @Json(name = "city") var city:String? = "",
    @Json(name = "state") var state:String? ="",
    @Json(name = "country") var country:String? = ""
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Location> = Creator()
    }

    class Creator : Parcelable.Creator<Location> {
        /**
         * Reads in the same order writeToParcel writes; a null written by writeString comes back
         * as null, not the empty default.
         */
        override fun createFromParcel(source: Parcel): Location =
            Location(source.readString(), source.readString(), source.readString(), source.readString())
        override fun newArray(size: Int): Array<Location?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(place)
            writeString(city)
            writeString(state)
            writeString(country)
        }
    }
}
