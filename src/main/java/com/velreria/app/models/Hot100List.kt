/*
 * Holds a share URL, an optional subcategory list and a Hot100 value, read from JSON under the
 * @Json names and passed between Android components as a Parcelable. writeToParcel and Creator
 * must handle fields in the same order: the share URL, a presence flag, the subcategory count and
 * entries, then the Hot100 body.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Hot100List(@Json(name = "share_url") val shareUrl: String,
                      @Json(name = "subcategories") val subCategories: List<Hot100SubCategory>?,
                      @Json(name = "hot100") val hot100: Hot100) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(shareUrl)
        // A leading 1 or 0 keeps a null list apart from an empty one, so two subcategories are
        // written as 1, then 2, then both entries.
        if (subCategories != null) {
            writeInt(1)
            writeInt(subCategories.size)
            subCategories.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            writeInt(0)
        }
        hot100.writeToParcel(parcel, 0)
    }

    class Creator : Parcelable.Creator<Hot100List> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            Hot100List(
                    shareUrl = readString()!!,
                    subCategories = if (readInt() != 0) {
                        val subcategoriesSize = readInt()
                        val subCategories1 = ArrayList<Hot100SubCategory>(subcategoriesSize)
                        for (index in 0 until subcategoriesSize) {
                            subCategories1.add(Hot100SubCategory.CREATOR.createFromParcel(parcel))
                        }
                        subCategories1
                    } else {
                        null
                    },
                    hot100 = Hot100.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<Hot100List>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Hot100List> = Creator()
    }
}
