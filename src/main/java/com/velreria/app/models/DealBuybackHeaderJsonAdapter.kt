/*
 * Converts between JSON objects with title and description keys and DealBuybackHeader objects.
 * fromJson reads each known key through one shared nullable String adapter and clears a bit in
 * mask0 for every key it sees. It then passes the values and that mask to a defaults-aware
 * constructor, which is looked up by reflection once and cached in constructorRef. toJson writes
 * both keys back in a fixed order.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DealBuybackHeaderJsonAdapter(moshi: Moshi) : JsonAdapter<DealBuybackHeader>() {
    /**
     * The position of each name here is the index selectName returns in fromJson, so reordering
     * these strings requires reordering the when branches and the mask bits.
     */
    private val options: JsonReader.Options? =
        JsonReader.Options.of("title",
            "description")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(),
            "title")

  @Volatile
    private var constructorRef: Constructor<DealBuybackHeader>? = null

    override fun toString(): String {
        val s = StringBuilder(39).append("GeneratedJsonAdapter(").append("DealBuybackHeader").append(')')
        return s.toString()

    }

    override fun fromJson(reader: JsonReader): DealBuybackHeader {
        // Starts with all bits set, meaning every parameter takes its declared default. Each key
        // read clears its bit, so JSON holding only title leaves 0xfffffffe: description keeps its
        // default, and title takes the read value even when that value is an explicit null.
        var mask0 = -1
        // title
        var title: String? = null
        // description
        var description: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options!!)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                else -> {
                }
            }
        }
        reader.endObject()
              // Kotlin's default-argument constructor takes the real parameters, then the int
              // mask, then a marker argument. The lookup runs once and is reused. Concurrent first
              // calls may each look it up, and the volatile write keeps one of the equal results.
              val localConstructor: Constructor<DealBuybackHeader> = this.constructorRef ?:
                  DealBuybackHeader::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                      this.constructorRef = it
                    }
        return localConstructor.newInstance(
                    title,
                    description,
                    mask0,
                    null
            )
    }

    override fun toJson(writer: JsonWriter, header: DealBuybackHeader?) {
        if (header == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, header!!.title)

        writer.name("description")
        nullableStringAdapter.toJson(writer, header!!.description)

        writer.endObject()
    }
}
