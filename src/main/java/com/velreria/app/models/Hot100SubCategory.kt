/*
 * Holds a subcategory's numeric id and name, read from JSON through Moshi and passed between
 * Android components as a Parcelable. writeToParcel and CREATOR must keep the same field order, id
 * then name.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Hot100SubCategory(
        @Json(name = "id") val id: Long,
        @Json(name = "name") val name: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Hot100SubCategory> = object : Parcelable.Creator<Hot100SubCategory> {
            override fun createFromParcel(source: Parcel): Hot100SubCategory {
                // Reads follow the write order; a null name in the parcel throws here, since name
                // is non-null.
                return Hot100SubCategory(
                        source.readLong(),
                        source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Hot100SubCategory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
