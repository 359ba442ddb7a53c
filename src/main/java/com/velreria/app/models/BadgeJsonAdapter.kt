/*
 * Converts Badge to and from JSON with Moshi, keyed by type_id, city_id and label. fromJson
 * accepts keys in any order, skips unknown ones and records in a bit mask which ones it saw. It
 * then builds the Badge through Kotlin's synthetic default-argument constructor, so absent keys
 * take the declared defaults. toJson always writes all three keys.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class BadgeJsonAdapter(moshi: Moshi) : JsonAdapter<Badge>() {

    private val options = JsonReader.Options.of(
            "type_id", "city_id", "label")

    /**
     * Shared by both integer fields, type and cityId.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "type")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "label")

    @Volatile
    private var constructorRef: Constructor<Badge>? = null

    override fun toString(): String = StringBuilder(27)
            .append("GeneratedJsonAdapter(").append("Badge").append(')')
            .toString()

    override fun fromJson(reader: JsonReader): Badge {
        var type: Int? = 0
        var cityId: Int? = 0
        var label: String? = null
        // Each property read clears its bit; bits left set select the constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unlisted key, which is
            // skipped along with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present key holding JSON null throws instead of falling back to the
                    // default.
                    type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type_id", reader)
                    // Bit 0 is type, bit 1 cityId and bit 2 label; for input holding only label,
                    // mask0 ends as 0xfffffffb, so type and cityId take their defaults.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    cityId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cityId",
                            "city_id", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                            "label", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // The reflective constructor lookup runs on first use and is cached in the volatile field;
        // concurrent first calls may each perform it before one is stored.
        val localConstructor: Constructor<Badge>? = constructorRef
        return if (localConstructor == null) {
            // The parameters are the three properties, then the int mask, then the marker type for
            // the trailing parameter, which is passed as null.
            val constructor = Badge::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = constructor
            constructor.newInstance(type, cityId, label, mask0, null)
        } else {
            localConstructor.newInstance(type, cityId, label, mask0,null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Badge?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type_id")
        intAdapter.toJson(writer, value.type)
        writer.name("city_id")
        intAdapter.toJson(writer, value.cityId)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.endObject()
    }
}
