/*
 * Moshi adapter that reads and writes VenueAdditionalHighlights as a JSON object with the keys
 * title, asset and content_url. fromJson matches each key against the options table, routes its
 * value through one shared nullable string adapter, and then builds the object. toJson emits the
 * same three keys in a fixed order.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VenueAdditionalHighlightsJsonAdapter(moshi: Moshi) : JsonAdapter<VenueAdditionalHighlights>() {

    /**
     * Each name's index in this list is its branch number in fromJson, so reordering the list
     * means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "asset", "content_url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(), "title")

    override fun toString(): String = "GeneratedJsonAdapter(VenueAdditionalHighlights)"

    override fun fromJson(reader: JsonReader): VenueAdditionalHighlights {
        // A key missing from the JSON keeps this empty default, whereas an explicit JSON null
        // overwrites it with null.
        var title: String? = ""
        var asset: String? = ""
        var contentUrl: String? = ""
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    asset = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    contentUrl = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VenueAdditionalHighlights(
                title = title,
                asset = asset,
                contentUrl = contentUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: VenueAdditionalHighlights?) {
        // Only non-null input is accepted; callers that may pass null must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("asset")
        nullableStringAdapter.toJson(writer, value.asset)
        writer.name("content_url")
        nullableStringAdapter.toJson(writer, value.contentUrl)
        writer.endObject()
    }
}
