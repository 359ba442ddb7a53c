/*
 * Reads a widget item from a JSON object into a BeyondWidget.Item. The item is created empty
 * first, and each field is set as its key appears. toJson writes title, image_url and venue_id
 * back as strings.
 */
package com.velreria.app.dagger2.networking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi reads no Kotlin class by reflection: a widget's item is read key by key. An absent key
 * leaves its field null.
 */
class BeyondWidget_ItemJsonAdapter(moshi: Moshi) : JsonAdapter<BeyondWidget.Item>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "image_url", "venue_id")
    /**
     * All three fields share this string adapter, venue_id included.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun toString(): String = "GeneratedJsonAdapter(BeyondWidget.Item)"

    override fun fromJson(reader: JsonReader): BeyondWidget.Item {
        val item = BeyondWidget.Item()
        reader.beginObject()
        while (reader.hasNext()) {
            // Moshi's string adapter also accepts a number, so {"venue_id":42} gives venueId "42".
            // Unknown keys are skipped, and a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> item.title = nullableStringAdapter.fromJson(reader)
                1 -> item.imageUrl = nullableStringAdapter.fromJson(reader)
                2 -> item.venueId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return item
    }

    /**
     * A null item throws. A venueId read from a number is written back as the JSON string "42".
     */
    override fun toJson(writer: JsonWriter, value: BeyondWidget.Item?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("venue_id")
        nullableStringAdapter.toJson(writer, value.venueId)
        writer.endObject()
    }
}
