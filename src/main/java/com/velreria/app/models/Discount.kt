/*
 * Holds a discount offer that is read from JSON and passed between Android components as a
 * Parcelable, with each property defaulting to an empty string or an empty Coupon. writeToParcel
 * and CREATOR.createFromParcel must handle the same fields in the same order: three strings, then
 * a presence flag, then the coupon.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Discount(
    @Json(name = "title") val title: String? = "",
    @Json(name = "terms") val terms: String? = "",
    @Json(name = "price_string") val priceString: String? = "",
    @Json(name = "coupon") val coupon: Coupon? = Coupon(),
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(terms)
        dest.writeString(priceString)
        // A leading flag tells whether a coupon follows.
        if (coupon != null) {
            dest.writeInt(1)
            coupon.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Discount> {
        override fun createFromParcel(parcel: Parcel): Discount {
            return Discount(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcelableCreator<Coupon>().createFromParcel(parcel) else null,
            )
        }

        override fun newArray(size: Int): Array<Discount?> {
            return arrayOfNulls(size)
        }
    }
}
