/*
 * Maps RewardsSuccess to and from a JSON object with the keys header, description and cta_button.
 * fromJson starts all three at null and fills each through one shared nullable string adapter when
 * its key appears. It builds the object after the closing brace, so missing or null keys give null
 * texts. toJson writes all three keys in that order.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RewardsSuccessJsonAdapter(moshi: Moshi) : JsonAdapter<RewardsSuccess>() {
    /**
     * selectName returns a name's index in this list, and that index is the branch taken in
     * fromJson, so the order must match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("header", "description", "cta_button")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "header")

    override fun toString(): String = "GeneratedJsonAdapter(RewardsSuccess)"

    override fun fromJson(reader: JsonReader): RewardsSuccess {
        var header: String? = null
        var description: String? = null
        var ctaButton: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Skipping the unread name and then its value leaves the reader on the next
                    // key.
                    reader.skipValue()
                }
                0 -> header = nullableStringAdapter.fromJson(reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                2 -> ctaButton = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return RewardsSuccess(header, description, ctaButton)
    }

    override fun toJson(writer: JsonWriter, value: RewardsSuccess?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("header")
        nullableStringAdapter.toJson(writer, value.header)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("cta_button")
        nullableStringAdapter.toJson(writer, value.ctaButton)
        writer.endObject()
    }
}
