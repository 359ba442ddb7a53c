/*
 * Moshi adapter that converts Proration to and from a JSON object with "title" and "price_string".
 * fromJson tracks which keys were seen in a bit mask. It then calls the data class's defaults
 * constructor, so unseen fields get their declared default of "" while explicit JSON nulls stay
 * null. That constructor is looked up once by reflection and cached.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProrationJsonAdapter(moshi: Moshi) : JsonAdapter<Proration>() {
    /**
     * Each key's index here is the value selectName returns, so it matches the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "price_string")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "title")

    @Volatile
    private var constructorRef: Constructor<Proration>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Proration)"

    override fun fromJson(reader: JsonReader): Proration {
        var title: String? = null
        var priceString: String? = null
        // All bits start set, meaning "use default". Bit 0 stands for title and bit 1 for
        // priceString.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // JSON are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 marks title as present, even if its JSON value was null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    priceString = nullableStringAdapter.fromJson(reader)
                    // For example, with only "title" present the mask ends as 0xfffffffe. Bit 1 is
                    // still set, so priceString takes its default "".
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // The constructor takes both strings, then the mask, then a marker, matching the synthetic
        // constructor that Kotlin generates for default arguments.
        val localConstructor: Constructor<Proration> = this.constructorRef ?:
            Proration::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
        // The null fills the marker parameter, whose value the constructor does not use.
        return localConstructor.newInstance(title, priceString, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Proration?) {
        if (value == null) {
            // Top-level nulls are rejected here. Wrapping the adapter with nullSafe() lets it
            // write them instead.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Both keys are always written, with JSON null for a null field.
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("price_string")
        nullableStringAdapter.toJson(writer, value.priceString)
        writer.endObject()
    }
}
