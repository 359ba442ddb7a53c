/*
 * Holds a tag's name and type, both nullable and defaulting to an empty string, so it can be read
 * from JSON through Moshi and passed between Android components in a Parcel.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VenueTag(
        @Json(name = "name") var name: String? = "",
        @Json(name = "type") var type: String? = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VenueTag> = object : Parcelable.Creator<VenueTag> {
            // Reads name and then type, in the same order writeToParcel writes them; changing the
            // order on either side would swap the two fields.
            override fun createFromParcel(source: Parcel): VenueTag = VenueTag(source.readString(), source.readString())
            override fun newArray(size: Int): Array<VenueTag?> = arrayOfNulls(size)
        }
    }
}
