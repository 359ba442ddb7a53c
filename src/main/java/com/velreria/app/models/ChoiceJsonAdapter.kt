/*
 * Converts Choice to and from a JSON object with the single key label. fromJson skips every other
 * key, and an absent or null label leaves label null.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChoiceJsonAdapter(moshi: Moshi) : JsonAdapter<Choice>() {
    private val options: JsonReader.Options = JsonReader.Options.of("label")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "label")

    override fun toString(): String = "GeneratedJsonAdapter(Choice)"

    override fun fromJson(reader: JsonReader): Choice {
        var label: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> label = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A Choice is built even from an empty object, because label is its only field and is
        // nullable.
        return Choice(label)
    }

    override fun toJson(writer: JsonWriter, value: Choice?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // toJson always writes the label key, passing the value through the nullable String
        // adapter.
        writer.name("label")
        nullableStringAdapter.toJson(writer, value.label)
        writer.endObject()
    }
}
