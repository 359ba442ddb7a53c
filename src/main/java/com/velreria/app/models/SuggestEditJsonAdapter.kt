/*
 * Reads and writes SuggestEdit as a JSON object with the single key suggest_edits_url and skips
 * any other keys. A one-bit mask records whether that key appeared. If it did, bit 0 is cleared
 * and the read value is used, even when it is null. If it did not, the mask stays -1 and the
 * cached default-argument constructor, found by reflection, supplies the declared empty string.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SuggestEditJsonAdapter(moshi: Moshi) : JsonAdapter<SuggestEdit>() {

    private val options: JsonReader.Options = JsonReader.Options.of("suggest_edits_url")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "suggestEditsUrl")

    @Volatile
    private var constructorRef: Constructor<SuggestEdit>? = null

    override fun fromJson(reader: JsonReader): SuggestEdit {
        var suggestEditsUrl: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { suggestEditsUrl = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0xFFFFFFFE.toInt() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // The lookup needs SuggestEdit's single String parameter, then the Int mask, then the
        // marker type. The null passed for the marker below is never read.
        val ctor: Constructor<SuggestEdit> = this.constructorRef
            ?: SuggestEdit::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return ctor.newInstance(suggestEditsUrl, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: SuggestEdit?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("suggest_edits_url"); nullableStringAdapter.toJson(writer, value_?.suggestEditsUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SuggestEdit)"
}
