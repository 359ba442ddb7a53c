/*
 * Carries a plan's five nullable properties, each with a non-null default, so Moshi can map it
 * from JSON and Android can pass it between components as a Parcelable. writeToParcel and
 * createFromParcel must stay in exact step: id, title, a description presence flag, then its size
 * and key-value pairs, price as a Serializable, then asset. A null description is written as a
 * single 0 and read back as null. An empty map is written as 1 then 0 and read back as an empty
 * map, so the two stay distinct across a parcel round trip.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal
import java.util.LinkedHashMap

@JsonClass(generateAdapter = true)
data class Plan(@Json(name = "id") val id: String? = "",
                @Json(name = "title") val title: String? = "",
                @Json(name = "description") val description: Map<String, String>? = emptyMap(),
                @Json(name = "price") val price: BigDecimal? = BigDecimal.ZERO,
                @Json(name = "asset") val asset: String? = "") : Parcelable {

    /**
     * Zero because the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        if (description != null) {
            dest.writeInt(1)
            dest.writeInt(description.size)
            for ((key, value) in description) {
                dest.writeString(key)
                dest.writeString(value)
            }
        } else dest.writeInt(0)
        // Written as a Serializable so the BigDecimal keeps its exact value and scale, and a null
        // price comes back as null.
        dest.writeSerializable(price)
        dest.writeString(asset)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Plan> = object : Parcelable.Creator<Plan> {

            override fun newArray(size: Int) = arrayOfNulls<Plan>(size)

            override fun createFromParcel(source: Parcel): Plan {

                val id = source.readString()
                val title = source.readString()
                val description: Map<String, String>? =
                    if (source.readInt() != 0) {
                        val len = source.readInt()
                        val description = LinkedHashMap<String, String>(len)
                        var i = 0
                        // Reads exactly the count written earlier; keys keep their written order
                        // because LinkedHashMap preserves insertion order.
                        while (i != len) {
                            description[source.readString()] = source.readString()
                            i++
                        }
                        description
                    } else {
                        null
                    }

                val price = source.readSerializable() as BigDecimal?
                val asset = source.readString()

                return Plan(id, title, description, price, asset)
            }
        }
    }


}
