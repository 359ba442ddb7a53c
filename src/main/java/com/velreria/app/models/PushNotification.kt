/*
 * A push notification payload parsed by a Moshi-generated adapter and passed between Android
 * components as a Parcelable. Every field except id is nullable, with no defaults. writeToParcel
 * and CREATOR rely on the same field order, and itemId is written with a presence flag so that
 * null survives the round trip.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushNotification(
        @Json(name = "id") val id: Int,
        @Json(name = "item_type")val itemType : String?,
        @Json(name = "item_name")val itemName: String?,
        @Json(name = "item_id")val itemId: Long?,
        @Json(name = "message")val message: String?,
        @Json(name = "web_path")val webPath: String?
) : Parcelable {

    override fun describeContents(): Int  = 0


    /**
     * The field order here must match createFromParcel exactly, because the fields are read back
     * by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(id)
        writeString(itemType)
        writeString(itemName)
        // A Long cannot be written as null, so an int flag of 1 or 0 comes first and the value is
        // written only when the flag is 1.
        if (itemId != null) {
            writeInt(1)
            writeLong(itemId)
        } else {
            writeInt(0)
        }
        writeString(message)
        writeString(webPath)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PushNotification> = object : Parcelable.Creator<PushNotification> {
            override fun createFromParcel(parcel: Parcel): PushNotification {
                return PushNotification(
                        id = parcel.readInt(),
                        itemType = parcel.readString(),
                        itemName = parcel.readString(),
                        itemId = when (parcel.readInt() != 0)
                        {
                            true -> parcel.readLong()
                            else -> null
                        },
                        message = parcel.readString(),
                        webPath =parcel.readString())
            }

            override fun newArray(size: Int): Array<PushNotification?> {
                return arrayOfNulls(size)
            }
        }
    }

}
