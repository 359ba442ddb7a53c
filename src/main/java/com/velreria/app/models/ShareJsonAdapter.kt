/*
 * Converts Share to and from a JSON object with the single key text, using Moshi's string adapter.
 * Share has no default for text, so the constructor is called directly and a missing key gives
 * null.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ShareJsonAdapter(moshi: Moshi) : JsonAdapter<Share>() {
    private val options: JsonReader.Options = JsonReader.Options.of("text")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "text")

    override fun toString(): String {
        val sb = StringBuilder(27)
        sb.append("GeneratedJsonAdapter(").append("Share").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): Share {
        var text0: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Other keys are skipped along with their values; if text appears twice, the last
            // value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> text0 = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Share(text0)
    }

    /**
     * Always writes the text key, with a JSON null when text is null.
     */
    override fun toJson(writer: JsonWriter, value_: Share?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.endObject()
    }
}
