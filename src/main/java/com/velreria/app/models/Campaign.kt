/*
 * Campaign data that Moshi can read from JSON and that can be passed as a Parcel; writeToParcel
 * and the private Parcel constructor must agree on field order.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Campaign(
        @Json(name = "id") val id: Long? = null,
        @Json(name = "title") val title: String? = null,
        @Json(name = "type") val type: String? = null,
        @Json(name = "content_url") val contentUrl: String?,
        @Json(name = "share") val share: Share? = null
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; id and share are each preceded
     * by an int flag, and a nonzero flag means a value follows.
     */
    private constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readLong() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) Share.CREATOR.createFromParcel(parcel) else null
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, id = 42 writes 1 then 42, and a null id writes only 0, so the reader knows
        // whether to call readLong.
        id?.apply {
            parcel.writeInt(1)
            parcel.writeLong(this)
        } ?: parcel.writeInt(0)
        parcel.writeString(title)
        parcel.writeString(type)
        parcel.writeString(contentUrl)
        share?.apply {
            parcel.writeInt(1)
            share.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Campaign> {
            override fun createFromParcel(parcel: Parcel): Campaign {
                return Campaign(parcel)
            }

            override fun newArray(size: Int): Array<Campaign?> {
                return arrayOfNulls(size)
            }
        }
    }
}
