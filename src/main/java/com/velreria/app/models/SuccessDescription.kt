/*
 * Holds a success title and subtitle that Moshi reads from JSON and Android can carry in a Parcel.
 * Both default to empty strings when omitted, while null is still allowed.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SuccessDescription(
    @Json(name = "title") val title: String? = "",
    @Json(name = "subtitle") val subtitle: String? = ""
):Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them. Nulls pass through unchanged,
     * so the defaults never apply here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subtitle)
    }

    companion object CREATOR : Parcelable.Creator<SuccessDescription> {
        override fun createFromParcel(parcel: Parcel): SuccessDescription {
            return SuccessDescription(parcel)
        }

        override fun newArray(size: Int): Array<SuccessDescription?> {
            return arrayOfNulls(size)
        }
    }
}
