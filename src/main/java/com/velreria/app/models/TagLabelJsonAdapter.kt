/*
 * Reads and writes TagLabel JSON objects whose three string keys share one Moshi string adapter.
 * fromJson records the keys it sees in a bitmask and builds the object through TagLabel's cached
 * synthetic constructor. toJson writes the three keys in a fixed order.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * @see [TagLabel]
 */
class TagLabelJsonAdapter(moshi: Moshi) : JsonAdapter<TagLabel>() {
    /**
     * The key label_color maps to labelColor. Positions here are the indexes fromJson switches on.
     */
    private val options = JsonReader.Options.of(
        "label",
        "color",
        "label_color"
    )

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "label")

    @Volatile
    private var constructorRef: Constructor<TagLabel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TagLabel)"

    override fun fromJson(reader: JsonReader): TagLabel {
        reader.beginObject()
        var label: String? = null
        var color: String? = null
        var labelColor: String? = null
        // Bits 1, 2 and 4 stand for label, color and labelColor. Every default is null, so the
        // mask changes only which constructor path applies, not the values produced.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key needs both its name and its value skipped to keep the reader
                    // aligned.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    label = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    color = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    labelColor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
            }
        }
        reader.endObject()

        // The constructor is looked up once, with three String slots, the int mask and the marker
        // type. The trailing null passed to newInstance fills the marker slot.
        val localConstructor: Constructor<TagLabel> = constructorRef ?:
            TagLabel::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Integer.TYPE,
                com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also { constructorRef = it }
        return localConstructor.newInstance(label, color, labelColor, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: TagLabel?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.name("color")
        nullableStringAdapter.toJson(writer, value_.color)
        writer.name("label_color")
        nullableStringAdapter.toJson(writer, value_.labelColor)
        writer.endObject()
    }
}
