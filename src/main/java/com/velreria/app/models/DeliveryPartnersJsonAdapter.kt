/*
 * Converts DeliveryPartners to and from a JSON object with four string keys, all handled by one
 * nullable string adapter. Reading stores each recognised key in a local and clears that key's bit
 * in a mask. It then builds the object through Kotlin's default-arguments constructor, which is
 * cached after the first reflective lookup, so absent keys receive the class defaults rather than
 * null. Writing emits all four keys in a fixed order.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeliveryPartnersJsonAdapter(moshi: Moshi) : JsonAdapter<DeliveryPartners>() {
    /**
     * Each name's index is what selectName returns, so the when branches in fromJson must follow
     * this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("delivery_id", "partner_name", "delivery_url", "confirmation_url")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "deliveryId")

    /**
     * Two threads may race to fill this, and each stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DeliveryPartners>? = null

    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(").append("DeliveryPartners").append(')')
        }

    override fun fromJson(reader: JsonReader): DeliveryPartners {
        var deliveryId: String? = null
        var name: String? = null
        var deliveryUrl: String? = null
        var confirmationUrl: String? = null

        // Bits still set mark properties absent from the JSON; the defaults constructor fills those in.
        var mask = 0xffffffff.toInt()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unknown name unconsumed, so the name is skipped before
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    deliveryId = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null
                    // overrides the default.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    deliveryUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    confirmationUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()

        val localConstructor: Constructor<DeliveryPartners>? = constructorRef ?: DeliveryPartners::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Example: {"partner_name":"X"} clears only bit 1, giving mask 0xfffffffd, so the other
        // three properties take their defaults; the trailing null fills the marker slot.
        return localConstructor!!.newInstance(deliveryId, name, deliveryUrl, confirmationUrl, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: DeliveryPartners?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("delivery_id")
        nullableStringAdapter.toJson(writer, value.deliveryId)

        writer.name("partner_name")
        nullableStringAdapter.toJson(writer, value.name)

        writer.name("delivery_url")
        nullableStringAdapter.toJson(writer, value.deliveryUrl)

        writer.name("confirmation_url")
        nullableStringAdapter.toJson(writer, value.confirmationUrl)
        writer.endObject()
    }
}
