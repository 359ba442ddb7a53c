/*
 * Converts ImageUrl to and from a JSON object with the keys medium_url, small_url and url.
 * fromJson matches each key against a fixed options table, keeps its value and clears that key's
 * bit in a mask. It then passes the values and the mask to a cached constructor that applies
 * defaults. toJson writes the three keys in the same order.
 */
package com.velreria.app.dagger2.networking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageUrlJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ImageUrl>() {
    /**
     * Positions 0, 1 and 2 here are the indices that selectName yields, and they map to bits 0, 1
     * and 2 of the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("medium_url", "small_url", "url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "mediumUrl")

    @Volatile
    private var constructorRef: Constructor<ImageUrl>? = null

    override fun fromJson(reader: JsonReader): ImageUrl {
        var mediumUrl: String? = null
        var smallUrl: String? = null
        var url: String? = null
        // Each field read clears its bit; set bits make the constructor use the default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    mediumUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    smallUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    // Example: {"small_url":"s","url":"u"} clears bits 1 and 2, giving mask
                    // 0xfffffff9; bit 0 stays set, so mediumUrl falls back to null.
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, so the reader is positioned after this object for whatever
        // reads next.
        reader.endObject()
        val localConstructor: Constructor<ImageUrl> = this.constructorRef
                ?: ImageUrl::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(mediumUrl, smallUrl, url, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ImageUrl?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("medium_url")
        // A null property is passed to the string adapter, which writes a JSON null; the writer's
        // serializeNulls setting decides whether the key stays.
        nullableStringAdapter.toJson(writer, value.mediumUrl)
        writer.name("small_url")
        nullableStringAdapter.toJson(writer, value.smallUrl)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ImageUrl)"
    }
}
