/*
 * Maps a JSON object with membership and activation keys to TermsAndConditions and back. Parsing
 * gathers both strings and a bitmask of keys seen, then calls the class's default-argument
 * constructor, reflected once and cached. A missing key therefore yields "", while an explicit
 * null yields null.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * @see [TermsAndConditions]
 */
class TermsAndConditionsJsonAdapter(moshi: Moshi) : JsonAdapter<TermsAndConditions>() {
    private val options = JsonReader.Options.of(
        "membership",
        "activation"
    )

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "membership")

    @Volatile
    private var constructorRef: Constructor<TermsAndConditions>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TermsAndConditions)"

    override fun fromJson(reader: JsonReader): TermsAndConditions {
        reader.beginObject()
        var membership: String? = null
        var activation: String? = null
        // Example: with only activation present the mask becomes -1 and not 2, which is -3. Bit 1
        // stays set, so membership receives its "" default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both the name and the value keeps unknown keys from breaking the
                    // read loop.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    membership = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    activation = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
            }
        }
        reader.endObject()

        // Later calls reuse constructorRef and skip reflection.
        val localConstructor: Constructor<TermsAndConditions> = constructorRef ?:
            TermsAndConditions::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Integer.TYPE,
                com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also { constructorRef = it }
        return localConstructor.newInstance(membership, activation, mask0, null)
    }

    /**
     * A null property becomes a JSON null only when the writer serializes nulls; otherwise Moshi
     * drops that name.
     */
    override fun toJson(writer: JsonWriter, value_: TermsAndConditions?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("membership")
        nullableStringAdapter.toJson(writer, value_.membership)
        writer.name("activation")
        nullableStringAdapter.toJson(writer, value_.activation)
        writer.endObject()
    }
}
