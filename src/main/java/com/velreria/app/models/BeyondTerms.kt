/*
 * Holds a title, subtitle and url that Moshi reads from JSON and Android passes between components
 * as a Parcelable. All three may be null and have no defaults. BeyondVenue stores lists of these
 * objects and parcels each one through this class's CREATOR and writeToParcel.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BeyondTerms(
    @Json(name = "title") val title: String?,
    @Json(name = "sub_title") val subtitle: String?,
    @Json(name = "sub_title_url") val url: String?
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BeyondTerms> =
            object : Parcelable.Creator<BeyondTerms> {
                // Reads the three strings in the order writeToParcel wrote them; readString
                // returns null for a null that was written.
                override fun createFromParcel(parcel: Parcel): BeyondTerms {
                    return BeyondTerms(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<BeyondTerms?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order is the parcel format that createFromParcel and BeyondVenue's list reading
     * depend on.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(url)
    }
}
