/*
 * Converts PushNotification values to and from JSON objects with snake_case keys such as item_type
 * and web_path. fromJson reads keys in any order, matches each against a fixed name table, keeps
 * the values in local variables, and builds the object only after the JSON object closes. Because
 * of that, the required id is checked only at the end. Three value adapters are fetched once from
 * Moshi and used for both reading and writing.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PushNotificationJsonAdapter(moshi: Moshi) : JsonAdapter<PushNotification>() {
    /**
     * selectName returns a name's position in this table, so the order here must match the when
     * branches 0 to 5 in fromJson; swapping two names would put their values into the wrong
     * properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "item_type", "item_name", "item_id", "message", "web_path")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "itemType")

    /**
     * The boxed Long type lets item_id hold null, unlike the primitive Int used for id.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "itemId")

    override fun toString(): String {
        return StringBuilder(38).apply {
            append("GeneratedJsonAdapter(").append("PushNotification").append(')')
        }.toString()
    }

    override fun fromJson(reader: JsonReader): PushNotification {
        // Every field starts null, so a key absent from the JSON stays null; only id is required
        // afterwards.
        var id: Int? = null
        var itemType: String? = null
        var itemName: String? = null
        var itemId: Long? = null
        var message: String? = null
        var webPath: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including nested objects and arrays, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for id fails here; an absent id fails later, when the object is
                    // built.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                }

                1 -> itemType = nullableStringAdapter.fromJson(reader)
                2 -> itemName = nullableStringAdapter.fromJson(reader)
                3 -> itemId = nullableLongAdapter.fromJson(reader)
                4 -> message = nullableStringAdapter.fromJson(reader)
                // A repeated key overwrites the earlier value, because each branch just reassigns.
                5 -> webPath = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Example: {"id":7,"message":"hi","extra":1} gives id 7, message hi and the rest null,
        // with extra skipped; {"message":"hi"} throws missingProperty.
        return PushNotification(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            itemType = itemType,
            itemName = itemName,
            itemId = itemId,
            message = message,
            webPath = webPath
        )
    }

    override fun toJson(writer: JsonWriter, value: PushNotification?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)

        writer.name("item_type")
        nullableStringAdapter.toJson(writer, value.itemType)

        writer.name("item_name")
        nullableStringAdapter.toJson(writer, value.itemName)

        writer.name("item_id")
        nullableLongAdapter.toJson(writer, value.itemId)

        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)

        writer.name("web_path")
        nullableStringAdapter.toJson(writer, value.webPath)

        writer.endObject()
    }
}
