/*
 * Reads and writes Image as a JSON object with url, width and height, using Moshi adapters for the
 * string and float values. Because Image declares default values, fromJson records in a bit mask
 * which keys were present. It then builds the object through the Kotlin constructor that takes a
 * defaults mask and a marker, found once by reflection and cached. Absent properties therefore get
 * the class defaults rather than these local values.
 */
package com.velreria.app.models

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageJsonAdapter(moshi: Moshi) : JsonAdapter<Image>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "width", "height")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "url")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "width")

    @Volatile
    private var constructorRef: Constructor<Image>? = null

    override fun fromJson(reader: JsonReader): Image {
        var url: String? = null
        var width: Float = 0F
        var height: Float = 0F

        // A set bit means "use the default". Starting from -1, all bits are set, and each key
        // found clears its bit: bit 0 url, bit 1 width, bit 2 height. For example, JSON with only
        // width leaves mask -3, so url and height take their defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is accepted for url and still clears its bit, so the result
                    // holds null rather than the empty-string default.
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
                            reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
                            reader)
                    mask = mask and 0x00000004.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The cache is read without locking; two threads may both perform the lookup, each getting
        // the same constructor.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<Image> = constructorRef ?:
                Image::class.java.getDeclaredConstructor(
                String::class.java,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(url, width, height, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: Image?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("width")
        floatAdapter.toJson(writer, value.width)
        writer.name("height")
        floatAdapter.toJson(writer, value.height)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(27) {
            append("GeneratedJsonAdapter(").append("Image").append(')')
        }
    }
}
