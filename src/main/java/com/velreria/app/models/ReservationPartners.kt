package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A partner that takes table bookings for a venue, in the same form as DeliveryPartners.
 */
@JsonClass(generateAdapter = true)
class ReservationPartners(
        @Json(name = "partner_name") var name: String? = "",
        @Json(name = "partner_booking_url") var partnerBookingUrl: String? = "",
        @Json(name = "confirmation_url") var confirmationUrl: String? = "completed"
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Fields are written in constructor order and read back in that same order by
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(name)
            writeString(partnerBookingUrl)
            writeString(confirmationUrl)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReservationPartners?> = object : Parcelable.Creator<ReservationPartners?> {
            override fun createFromParcel(`in`: Parcel) = ReservationPartners(
                    `in`.readString(), `in`.readString(), `in`.readString())

            override fun newArray(size: Int): Array<ReservationPartners?> = arrayOfNulls(size)
        }
    }
}
