/*
 * Reads and writes SuccessDescription as a JSON object with the keys title and subtitle. fromJson
 * records in a bit mask which keys appeared and passes it to the class's default-argument
 * constructor, which is looked up once by reflection and cached. A missing key therefore becomes
 * the declared empty string, while an explicit null stays null.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SuccessDescriptionJsonAdapter(moshi: Moshi) : JsonAdapter<SuccessDescription>() {

    private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    @Volatile
    private var constructorRef: Constructor<SuccessDescription>? = null

    override fun fromJson(reader: JsonReader): SuccessDescription {
        var title: String? = null
        var subtitle: String? = null
        // For example, {"subtitle":"Done"} clears only bit 1, giving 0xFFFFFFFD. Bit 0 stays set,
        // so title comes out as "" and subtitle as "Done".
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { title = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0xFFFFFFFE.toInt() }
                1 -> { subtitle = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0xFFFFFFFD.toInt() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        val ctor: Constructor<SuccessDescription> = this.constructorRef
            ?: SuccessDescription::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return ctor.newInstance(title, subtitle, mask0, null)
    }

    /**
     * Always writes both keys in the same order. Null properties go through the string adapter as
     * JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: SuccessDescription?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title"); nullableStringAdapter.toJson(writer, value_?.title)
        writer.name("subtitle"); nullableStringAdapter.toJson(writer, value_?.subtitle)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SuccessDescription)"
}
