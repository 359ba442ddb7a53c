/*
 * Holds one delivery partner's id, name and two URL fields. Moshi reads it from JSON using the
 * snake_case keys in the @Json annotations, and Android passes it between components as a
 * Parcelable. writeToParcel and CREATOR must stay in step, both handling the four strings in
 * constructor order, or values arrive in the wrong fields.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeliveryPartners(
        @Json(name = "delivery_id") var deliveryId: String? = "",
        @Json(name = "partner_name") var name: String? = "",
        @Json(name = "delivery_url") var deliveryUrl: String? = "",
        @Json(name = "confirmation_url") var confirmationUrl: String? = "completed"
) : Parcelable {
    override fun describeContents() = 0

    /**
     * A null field is written as null and read back as null, so a parcel round trip does not
     * restore the constructor defaults.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(deliveryId)
            writeString(name)
            writeString(deliveryUrl)
            writeString(confirmationUrl)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryPartners?> = object : Parcelable.Creator<DeliveryPartners?> {
            override fun createFromParcel(`in`: Parcel) = DeliveryPartners(
                    `in`.readString(), `in`.readString(), `in`.readString(), `in`.readString())

            override fun newArray(size: Int): Array<DeliveryPartners?> = arrayOfNulls(size)
        }
    }
}
