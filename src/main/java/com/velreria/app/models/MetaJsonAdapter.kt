/*
 * Converts Meta to and from a JSON object with Moshi. fromJson walks the object's fields, matching
 * each name against options and keeping the matched value in a local. It builds Meta only after
 * endObject has been read. toJson writes both fields back under the same names. The two delegate
 * adapters come from the Moshi passed in, so any Int handling registered there applies.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MetaJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Meta>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "new_notification_count")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "code")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "notificationCount")
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Meta").append(')')
    }

    override fun fromJson(reader: JsonReader): Meta {
        var code: Int? = null
        var notificationCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for code fails at once. A repeated name overwrites the earlier
                // value.
                0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                        "code", reader)
                1 -> notificationCount = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent code throws here, so {"new_notification_count":3} fails, while {"code":200}
        // gives a null count.
        return Meta(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                notificationCount = notificationCount
        )
    }

    override fun toJson(writer: JsonWriter, value: Meta?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value.code)
        writer.name("new_notification_count")
        nullableIntAdapter.toJson(writer, value.notificationCount)
        writer.endObject()
    }
}
