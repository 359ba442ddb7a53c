/*
 * Converts DraftPost to and from a JSON object with title, description, venue and box keys.
 * DraftPost declares no defaults, so fromJson calls its constructor directly. A null or missing
 * title or description raises one of Moshi's data errors, while venue and box fall back to null.
 * Unknown keys are skipped.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DraftPostJsonAdapter(moshi: Moshi) : JsonAdapter<DraftPost>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "description", "venue", "box")

    /**
     * Title and description share this adapter; it can still return null for a JSON null, which
     * the checks in fromJson catch.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableVenueAdapter: JsonAdapter<Venue?> =
        moshi.adapter(Venue::class.java, emptySet(), "venue")

    private val nullableBoxAdapter: JsonAdapter<Box?> = moshi.adapter(Box::class.java, emptySet(), "box")

    override fun toString(): String =
        buildString(31) {
            append("GeneratedJsonAdapter(").append("DraftPost").append(')')
        }

    override fun fromJson(reader: JsonReader): DraftPost {
        var title: String? = null
        var description: String? = null
        var venue: Venue? = null
        var box: Box? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    // This check covers a key that is present with a JSON null; a key never seen
                    // is caught after the loop by missingProperty, so the two cases give different
                    // errors.
                    if (title == null) throw Util.unexpectedNull("title", "title", reader)
                }
                1 -> {
                    description = stringAdapter.fromJson(reader)
                    if (description == null) throw Util.unexpectedNull("description", "description", reader)
                }
                // There is no check here, because an explicit null and an absent key both leave
                // venue null.
                2 -> venue = nullableVenueAdapter.fromJson(reader)
                3 -> box = nullableBoxAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        if (title == null) throw Util.missingProperty("title", "title", reader)
        if (description == null) throw Util.missingProperty("description", "description", reader)
        return DraftPost(
                title = title,
                description = description,
                venue = venue,
                box = box
        )
    }

    override fun toJson(writer: JsonWriter, value: DraftPost?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("venue")
        nullableVenueAdapter.toJson(writer, value.venue)
        writer.name("box")
        nullableBoxAdapter.toJson(writer, value.box)
        writer.endObject()
    }
}
