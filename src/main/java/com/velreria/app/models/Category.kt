/*
 * Category holds an id, an optional name, a rank and image URLs, and offers its name to explore
 * code. It is written to a Parcel field by field in the same order the private Parcel constructor
 * reads it back.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.velreria.app.models.shared.ExploreCollection
import com.velreria.app.models.shared.ImageUrls
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Category(
        @Json(name = "id") val id: Int,
        @Json(name = "name") val name: String? = null,
        @Json(name = "rank") val rank: Int?,
        @Json(name = "image") val imageUrls: ImageUrls?
) : Parcelable, ExploreCollection {

    /**
     * Returns the name, which may be null.
     */
    override fun getObjectName(): String? = name

    /**
     * Shorthand for when only the id and name are known: rank becomes 0 and imageUrls an empty
     * ImageUrls rather than null.
     */
    constructor(id: Int, name: String?) : this(id, name, 0, ImageUrls())

    private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) ImageUrls.CREATOR.createFromParcel(parcel) else null
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        // rank and imageUrls each write an int flag first: rank 3 writes 1 then 3, and a null rank
        // writes just 0.
        rank?.run {
            parcel.writeInt(1)
            parcel.writeInt(this)
        } ?: parcel.writeInt(0)
        imageUrls?.run {
            parcel.writeInt(1)
            this.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Category> = object : Parcelable.Creator<Category> {
            override fun createFromParcel(parcel: Parcel): Category {
                return Category(parcel)
            }

            override fun newArray(size: Int): Array<Category?> {
                return arrayOfNulls(size)
            }
        }
    }

}
