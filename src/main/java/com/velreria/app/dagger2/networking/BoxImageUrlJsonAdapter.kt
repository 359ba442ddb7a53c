/*
 * Converts BoxImageUrl to and from a JSON object with the keys url and thumbnail. One string
 * adapter reads both into locals, and BoxImageUrl is built only after endObject. toJson always
 * writes both keys.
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
class BoxImageUrlJsonAdapter(moshi: Moshi) : JsonAdapter<BoxImageUrl>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "thumbnail")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun toString(): String = "GeneratedJsonAdapter(BoxImageUrl)"

    override fun fromJson(reader: JsonReader): BoxImageUrl {
        var url: String? = null
        var thumbnail: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"thumbnail":"t","w":10}, the result is BoxImageUrl(null, "t"), with w skipped.
            // A repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> url = nullableStringAdapter.fromJson(reader)
                1 -> thumbnail = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BoxImageUrl(url, thumbnail)
    }

    /**
     * A null BoxImageUrl throws. A null url or thumbnail is written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: BoxImageUrl?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("thumbnail")
        nullableStringAdapter.toJson(writer, value.thumbnail)
        writer.endObject()
    }
}
