/*
 * Reads and writes FoodImageUrl as a JSON object with the keys medium and thumbnail. fromJson
 * records each key it sees in a bit mask. It passes that mask to a cached constructor, which
 * substitutes the default for each absent key. toJson always writes both keys.
 */
package com.velreria.app.dagger2.networking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FoodImageUrlJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FoodImageUrl>() {
    private val options: JsonReader.Options = JsonReader.Options.of("medium", "thumbnail")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "medium")

    @Volatile
    private var constructorRef: Constructor<FoodImageUrl>? = null

    override fun fromJson(reader: JsonReader): FoodImageUrl {
        var medium: String? = null
        var thumbnail: String? = null
        // Each field read clears its bit; set bits make the constructor use the default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is medium and 1 is thumbnail, following the options order; -1 means a key
            // outside that list.
            when (reader.selectName(options)) {
                0 -> {
                    medium = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    thumbnail = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"thumbnail":"t"} clears only bit 1, giving mask 0xfffffffd; bit 0 stays set,
        // so medium takes its default of null.
        val localConstructor: Constructor<FoodImageUrl> = this.constructorRef
                ?: FoodImageUrl::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
                        it }
        return localConstructor.newInstance(medium, thumbnail, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: FoodImageUrl?) {
        // toJson refuses a null value instead of writing JSON null; callers who need that must use
        // the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("medium")
        nullableStringAdapter.toJson(writer, value.medium)
        writer.name("thumbnail")
        nullableStringAdapter.toJson(writer, value.thumbnail)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FoodImageUrl)"
    }
}
