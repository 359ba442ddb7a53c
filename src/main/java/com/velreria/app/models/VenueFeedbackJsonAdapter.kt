/*
 * Moshi adapter that maps the single JSON key new_venue_feedback_url to VenueFeedback.feedbackUrl
 * and back, using a nullable string adapter for the value.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VenueFeedbackJsonAdapter(moshi: Moshi) : JsonAdapter<VenueFeedback>() {

    private val options: JsonReader.Options = JsonReader.Options.of("new_venue_feedback_url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(), "feedbackUrl")

    override fun toString(): String = "GeneratedJsonAdapter(VenueFeedback)"

    override fun fromJson(reader: JsonReader): VenueFeedback {
        // This stays at the empty default when the key is missing. A JSON null sets it to null,
        // and if the key appears twice, the last value read wins.
        var feedbackUrl: String? = ""
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    feedbackUrl = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VenueFeedback(
                feedbackUrl = feedbackUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: VenueFeedback?) {
        // This throws rather than writing a JSON null; wrap the adapter with nullSafe() to allow
        // null values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The written name is the JSON key, not the Kotlin property name.
        writer.name("new_venue_feedback_url")
        nullableStringAdapter.toJson(writer, value.feedbackUrl)
        writer.endObject()
    }
}
