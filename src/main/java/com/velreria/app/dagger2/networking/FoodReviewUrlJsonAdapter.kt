/*
 * Maps FoodReviewUrl to and from a JSON object whose only key is next. fromJson keeps the last
 * value seen for next and tracks its presence in one mask bit. It builds the object through a
 * constructor that is found once by reflection and then cached. toJson always writes next.
 */
package com.velreria.app.dagger2.networking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FoodReviewUrlJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FoodReviewUrl>() {
    private val options: JsonReader.Options = JsonReader.Options.of("next")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "url")

    @Volatile
    private var constructorRef: Constructor<FoodReviewUrl>? = null

    override fun fromJson(reader: JsonReader): FoodReviewUrl {
        var url: String? = null
        // Each field read clears its bit; set bits make the constructor use the default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    // With next present the mask becomes 0xfffffffe, so the constructor uses the
                    // parsed value; with next absent it stays -1 and url takes its default of
                    // null.
                    mask = mask and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unmatched keys are skipped together with their values, so nested objects or
                    // arrays under them do not disturb parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<FoodReviewUrl> = this.constructorRef
                ?: FoodReviewUrl::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
                        it }
        return localConstructor.newInstance(url, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: FoodReviewUrl?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("next")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FoodReviewUrl)"
    }
}
