/*
 * Holds a badge's type id, city id and label, read from JSON by BadgeJsonAdapter and passed
 * between Android components as a Parcelable.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Badge(
        @Json(name = "type_id")
        val type: Int = 0,
        @Json(name = "city_id")
        val cityId: Int = 0,
        @Json(name = "label")
        val label: String = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Badge> {
            override fun createFromParcel(parcel: Parcel): Badge {
                // Reads in the order writeToParcel writes, two ints and then the label; the !!
                // throws if the string read back is null.
                return Badge(parcel.readInt(), parcel.readInt(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Badge?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(cityId)
        parcel.writeString(label)
    }
}
