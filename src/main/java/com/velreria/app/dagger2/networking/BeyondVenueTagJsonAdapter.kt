/*
 * Converts BeyondVenueTag to and from a JSON object with the keys label, color and label_color. A
 * single string adapter reads all three into locals, and the tag is built only after endObject.
 * toJson always writes all three keys.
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
class BeyondVenueTagJsonAdapter(moshi: Moshi) : JsonAdapter<BeyondVenueTag>() {
    /**
     * selectName maps label to 0, color to 1 and label_color to 2. Any other name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "color", "label_color")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "label")

    override fun toString(): String = "GeneratedJsonAdapter(BeyondVenueTag)"

    override fun fromJson(reader: JsonReader): BeyondVenueTag {
        var label: String? = null
        var color: String? = null
        var labelColor: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"label":"A","color":"B","size":3}, the result is BeyondVenueTag("A", "B",
            // null), with size skipped. A repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> label = nullableStringAdapter.fromJson(reader)
                1 -> color = nullableStringAdapter.fromJson(reader)
                2 -> labelColor = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BeyondVenueTag(label, color, labelColor)
    }

    /**
     * A null tag throws. Its null fields are written as JSON null, so all three keys are always
     * present in the output.
     */
    override fun toJson(writer: JsonWriter, value: BeyondVenueTag?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        nullableStringAdapter.toJson(writer, value.label)
        writer.name("color")
        nullableStringAdapter.toJson(writer, value.color)
        writer.name("label_color")
        nullableStringAdapter.toJson(writer, value.labelColor)
        writer.endObject()
    }
}
