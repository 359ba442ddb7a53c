/*
 * Models a neighbourhood that Moshi reads from JSON and Android passes in a Parcel, and exposes
 * its name to ExploreCollection callers. writeToParcel and createFromParcel must keep the same
 * field order: id, then name, then a 1 or 0 flag followed by the header image data when the flag
 * is 1, then priority.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.velreria.app.models.shared.ExploreCollection
import com.velreria.app.models.shared.ImageUrls
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Neighbourhood(

                         @Json(name = "id") val id: Int,
                         @Json(name = "name") var name: String? = null,
                         @Json(name = "header_image") val headerImageUrls: ImageUrls?,
                         @Json(name = "priority") val priority: Int
): Parcelable, ExploreCollection {

    constructor(id: Int, name: String?) : this(id, name, ImageUrls(), 0)

    override fun getObjectName(): String? = name

    override fun describeContents() = 0


    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(name)
        headerImageUrls?.let {
            writeInt(1)
            it.writeToParcel(dest, 0)
        } ?: writeInt(0)
        writeInt(priority)
    }

    /**
     * Falls back to an empty string when there is no header image or it has no large URL.
     */
    val headerImageUrl: String
        get() = headerImageUrls?.largeImageUrl ?: ""


    companion object CREATOR : Parcelable.Creator<Neighbourhood> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            Neighbourhood(readInt(), readString(), if (readInt() != 0)ImageUrls.CREATOR.createFromParcel(parcel) else null,
                    readInt())
        }

        override fun newArray(size: Int) = arrayOfNulls<Neighbourhood>(size)
    }

}
