/*
 * Buyback flag and description for a venue deal, mapped from JSON by Moshi and parcelled so that a
 * null flag survives the round trip.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VenueDealBuyback(

        @Json(name = "buyback")
        val buyback: Boolean? = false,
        @Json(name = "description")
        val description: String? = ""
): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {

            // The nullable Boolean is written as a presence int followed by the value: true writes
            // 1, 1; false writes 1, 0; null writes only 0.
            buyback?.run {
                writeInt(1)
                writeInt(if (this) 1 else 0)
            } ?: writeInt(0)

            writeString(description)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VenueDealBuyback> {
            override fun createFromParcel(source: Parcel): VenueDealBuyback {
                // The value int is read only after a nonzero presence int, which keeps the parcel
                // position aligned for reading description.
                val isbuyback = if(source.readInt() !=0) source.readInt() != 0 else null
                return VenueDealBuyback(isbuyback, source.readString())
            }

            override fun newArray(size: Int): Array<VenueDealBuyback?> = arrayOfNulls(size)

        }
    }
}
