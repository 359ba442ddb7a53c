/*
 * Reads and writes EmptyRedemption as a JSON object with two optional strings, "title" and "cta".
 * fromJson collects whichever of the two names appear and skips all other names. It records in a
 * bit mask which properties were supplied, then builds the instance through a reflective
 * constructor that takes the two values, the mask and a marker, so missing properties fall back to
 * the class defaults. That constructor is looked up once and kept in a volatile field shared by
 * later calls. toJson writes both names on every call, passing null values on to the string
 * adapter.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

class EmptyRedemptionJsonAdapter(moshi: Moshi) : JsonAdapter<EmptyRedemption>() {
    /**
     * The index of each name here is what selectName returns, so 0 means title and 1 means cta in
     * the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "cta")

    /**
     * A single nullable String adapter decodes and encodes both title and cta.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Volatile so a constructor cached by one thread is seen by others; if two threads race, both
     * look up the same constructor and either result may be kept.
     */
    @Volatile
    private var constructorRef: Constructor<EmptyRedemption>? = null

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("GeneratedJsonAdapter(EmptyRedemption").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): EmptyRedemption {
        reader.beginObject()
        var titleValue: String? = null
        var ctaValue: String? = null

        // Each set bit tells the synthetic constructor to use that parameter's default value.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears the bit below, so null replaces the
                    // default rather than falling back to it.
                    titleValue = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 marks title as supplied: -1 and 0xfffffffe gives -2, and
                    // after cta also clears bit 1 the mask is -4.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    ctaValue = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()

        // The synthetic defaults constructor is looked up once and cached.
        var constructor = constructorRef
        if (constructor == null) {
            // The parameter types must match the defaults constructor exactly (two Strings, the
            // int mask, the marker type), or getDeclaredConstructor throws NoSuchMethodException.
            constructor = EmptyRedemption::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = constructor
        }

        // The trailing null fills the marker parameter.
        val instance = constructor.newInstance(
            titleValue,
            ctaValue,
            mask0,
            null
        )

        return instance
    }

    override fun toJson(writer: JsonWriter, value_: EmptyRedemption?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("cta")
        nullableStringAdapter.toJson(writer, value_.cta)
        writer.endObject()
    }
}
