/*
 * Reads and writes Search as a JSON object through Moshi, matching each key by its index in
 * options. fromJson records which keys appeared in a bit mask and hands it to Search's
 * default-arguments constructor. Keys that are absent get the data class defaults, while keys
 * present with a JSON null stay null. toJson always writes all five keys, including nulls.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchJsonAdapter(moshi: Moshi) : JsonAdapter<Search>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "sub_title",
            "image_url")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "type")

    @Volatile
    private var constructorRef: Constructor<Search>? = null

    override fun toString(): String {
        val sb = StringBuilder(28)
        sb.append("GeneratedJsonAdapter(").append("Search").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): Search {
        var id0: Int? = null
        var type0: String? = null
        var title0: String? = null
        var subtitle0: String? = null
        var imageUrl0: String? = null
        // Every bit starts set, which means "use the default". If only title arrives, bit 2 is
        // cleared and mask0 ends as 0xfffffffb. That leaves id at 0 and type at "" from the
        // defaults, and subtitle and imageUrl at null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped together with their values, and a repeated key overwrites
            // the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id0 = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    type0 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    title0 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    subtitle0 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    imageUrl0 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // The reflective constructor lookup runs once and is cached in the volatile field; two
        // threads racing here only repeat the same lookup.
        var constructor0 = constructorRef
        if (constructor0 == null) {
            // The constructor Kotlin adds for default arguments takes the mask and a marker after
            // the five fields, and the marker slot is filled with null.
            constructor0 = Search::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructor0
        }
        return constructor0.newInstance(id0, type0, title0, subtitle0,
                imageUrl0, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: Search?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("sub_title")
        nullableStringAdapter.toJson(writer, value_.subtitle)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.endObject()
    }
}
