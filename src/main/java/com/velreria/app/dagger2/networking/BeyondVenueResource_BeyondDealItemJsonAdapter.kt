/*
 * Reads a partner's deal from a JSON object into a BeyondDealItem. The deal is created empty
 * first, and each field is set as its key appears. toJson writes all three keys back in the same
 * order.
 */
package com.velreria.app.dagger2.networking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi reads no Kotlin class by reflection: a partner's deal is read key by key. An absent key
 * leaves its field null.
 */
class BeyondVenueResource_BeyondDealItemJsonAdapter(moshi: Moshi) : JsonAdapter<BeyondVenueResource.BeyondDealItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "status")
    /**
     * The boxed java.lang.Long type makes Moshi return its null-accepting adapter, so "id": null
     * gives a null id instead of an error from the primitive long adapter.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    /**
     * One string adapter serves both title and status.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun toString(): String = "GeneratedJsonAdapter(BeyondVenueResource.BeyondDealItem)"

    override fun fromJson(reader: JsonReader): BeyondVenueResource.BeyondDealItem {
        val deal = BeyondVenueResource.BeyondDealItem()
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"id":7,"title":"A","x":1}, id becomes 7, title becomes "A", status stays null
            // and x is skipped. A key that appears twice overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> deal.id = nullableLongAdapter.fromJson(reader)
                1 -> deal.title = nullableStringAdapter.fromJson(reader)
                2 -> deal.status = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return deal
    }

    /**
     * A null deal throws. Null fields inside a deal are written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: BeyondVenueResource.BeyondDealItem?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
