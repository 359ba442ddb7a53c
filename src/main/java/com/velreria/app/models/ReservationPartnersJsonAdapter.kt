/*
 * Reads and writes ReservationPartners as JSON with one nullable string adapter shared by all
 * three keys. fromJson collects the values and clears a mask bit for each key it meets. It then
 * calls the class's defaults constructor, which gives every property whose bit is still set its
 * class default. toJson writes all three keys every time, nulls included.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReservationPartnersJsonAdapter(moshi: Moshi) : JsonAdapter<ReservationPartners>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("partner_name", "partner_booking_url", "confirmation_url")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<ReservationPartners>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ReservationPartners)"

    override fun fromJson(reader: JsonReader): ReservationPartners {
        var name: String? = null
        var partnerBookingUrl: String? = null
        var confirmationUrl: String? = null
        // Bits still set mark properties absent from the JSON; the defaults constructor fills those in.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key present with JSON null still clears its bit, so the property ends up
                    // null rather than defaulted.
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    partnerBookingUrl = nullableStringAdapter.fromJson(reader)
                    // Bit 1 belongs to partner_booking_url. When the JSON holds only partner_name,
                    // mask ends as -2: bits 1 and 2 stay set, so both URLs take their defaults,
                    // and confirmationUrl becomes "completed".
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    confirmationUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor = constructorRef ?: ReservationPartners::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java,
            Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The final null fills the marker parameter, which only sets this constructor's signature
        // apart.
        return localConstructor.newInstance(name, partnerBookingUrl, confirmationUrl, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ReservationPartners?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("partner_name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("partner_booking_url")
        nullableStringAdapter.toJson(writer, value.partnerBookingUrl)
        writer.name("confirmation_url")
        nullableStringAdapter.toJson(writer, value.confirmationUrl)
        writer.endObject()
    }
}
