/*
 * Holds Instagram account fields: an id, a token and an import flag. They are mapped from JSON
 * keys and passed as a Parcelable, and the id and token may be null.
 */
package com.velreria.app.models.shared

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Instagram(
    @Json(name = "id")
    var instagramId: String? = "",

    @Json(name = "token")
    var instagramToken: String? = "",

    @Json(name = "import_enabled")
    var isInstagramImportEnabled: Boolean = false

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(instagramId)
            writeString(instagramToken)
            // The flag is stored as 1 or 0, and createFromParcel treats any non-zero int as true.
            // The field order here must match the reads there.
            writeInt(if (isInstagramImportEnabled) 1 else 0)
        }
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Instagram> = object : Parcelable.Creator<Instagram> {
            override fun createFromParcel(source: Parcel): Instagram {
                return Instagram(source.readString(), source.readString(), source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Instagram?> {
                return arrayOfNulls(size)
            }
        }
    }
}
