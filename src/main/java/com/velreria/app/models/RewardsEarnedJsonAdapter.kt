/*
 * Maps RewardsEarned to and from a JSON object whose only key is title, using Moshi's nullable
 * string adapter. A missing title and a JSON null both give a null title, other keys are skipped,
 * and toJson writes the title key even when it is null.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RewardsEarnedJsonAdapter(moshi: Moshi) : JsonAdapter<RewardsEarned>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun toString(): String = "GeneratedJsonAdapter(RewardsEarned)"

    override fun fromJson(reader: JsonReader): RewardsEarned {
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unknown name unread, so it is skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated title keeps the last one read.
                0 -> title = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return RewardsEarned(title)
    }

    override fun toJson(writer: JsonWriter, value: RewardsEarned?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.endObject()
    }
}
