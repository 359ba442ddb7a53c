/*
 * Holds a single title that must not be null, read from JSON through Moshi and passed between
 * Android components as a Parcelable.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BeyondInfo(
    @Json(name = "title") val title: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BeyondInfo> {
            // If the parcel holds a null string here, the !! throws a NullPointerException,
            // because title is non-null.
            override fun createFromParcel(parcel: Parcel) = BeyondInfo(parcel.readString()!!)
            override fun newArray(size: Int): Array<BeyondInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
    }
}
