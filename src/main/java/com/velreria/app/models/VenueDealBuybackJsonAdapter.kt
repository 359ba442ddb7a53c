/*
 * Moshi adapter for VenueDealBuyback that uses the keys buyback and description. fromJson walks
 * the object and dispatches each known key by its options index, either to a boxed nullable
 * Boolean adapter or to a nullable string adapter, skipping unknown keys; it then builds the
 * model. toJson writes both keys in a fixed order.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VenueDealBuybackJsonAdapter(moshi: Moshi) : JsonAdapter<VenueDealBuyback>() {

    private val options: JsonReader.Options = JsonReader.Options.of("buyback", "description")

    /**
     * javaObjectType requests the boxed java.lang.Boolean, so this adapter can hold a JSON null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet<Annotation>(), "buyback")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(), "description")

    override fun toString(): String = "GeneratedJsonAdapter(VenueDealBuyback)"

    override fun fromJson(reader: JsonReader): VenueDealBuyback {
        // Missing keys keep these defaults, false and the empty string; an explicit JSON null
        // replaces them with null.
        var buyback: Boolean? = false
        var description: String? = ""
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    buyback = nullableBooleanAdapter.fromJson(reader)
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VenueDealBuyback(
                buyback = buyback,
                description = description
        )
    }

    override fun toJson(writer: JsonWriter, value: VenueDealBuyback?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("buyback")
        nullableBooleanAdapter.toJson(writer, value.buyback)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.endObject()
    }
}
