/*
 * Converts BeyondMeta to and from a JSON object with the keys filters and partner_count. fromJson
 * gathers both values into locals and builds the object only after endObject. toJson always writes
 * both keys.
 */
package com.velreria.app.dagger2.networking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Every property defaults to null, so an absent key and an explicit null both give null, and the
 * plain constructor is used.
 */
class BeyondMetaJsonAdapter(moshi: Moshi) : JsonAdapter<BeyondMeta>() {
    /**
     * selectName returns the index of a matching name in this list: 0 for filters, 1 for
     * partner_count, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("filters", "partner_count")
    private val nullableFilterParamsAdapter: JsonAdapter<FilterParams?> = moshi.adapter(FilterParams::class.java, emptySet(), "filters")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "partnerCount")

    override fun toString(): String = "GeneratedJsonAdapter(BeyondMeta)"

    override fun fromJson(reader: JsonReader): BeyondMeta {
        var filters: FilterParams? = null
        var partnerCount: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key such as "total" is skipped along with its value. A repeated key keeps
            // its last value.
            when (reader.selectName(options)) {
                0 -> filters = nullableFilterParamsAdapter.fromJson(reader)
                1 -> partnerCount = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BeyondMeta(filters, partnerCount)
    }

    /**
     * Only a null BeyondMeta itself throws. A null partnerCount is written as JSON null by Moshi's
     * string adapter.
     */
    override fun toJson(writer: JsonWriter, value: BeyondMeta?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("filters")
        nullableFilterParamsAdapter.toJson(writer, value.filters)
        writer.name("partner_count")
        nullableStringAdapter.toJson(writer, value.partnerCount)
        writer.endObject()
    }
}
