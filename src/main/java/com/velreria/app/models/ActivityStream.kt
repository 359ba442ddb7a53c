/*
 * Represents one feed entry as an id, an integer kind, a creation time and a payload whose class
 * depends on the kind. The nested Deserializer and Serializer plug into Gson: they handle id,
 * item_type and created_at themselves and pass the date and the payload to Moshi adapters.
 * Deserializer maps item_type strings to the companion constants, and Serializer maps them back to
 * the same strings, so the two must change together.
 */
package com.velreria.app.models

import android.os.Parcelable

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.JsonSyntaxException
import com.squareup.moshi.Moshi

import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import com.velreria.app.logging.core.AppLogger

data class ActivityStream<T>(
        val id: Long,
        val type: Int,
        val createdAt: Date,
        val item: T
) {
    /**
     * Declared in the body, so it is left out of the generated equals, hashCode, copy and
     * toString, and neither Gson class sets it.
     */
    var timeAgo: String? = null

    class Deserializer(val moshi: Moshi) : JsonDeserializer<ActivityStream<*>> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ActivityStream<*> {
            // Throws ClassCastException unless the element is a JSON object.
            val item = json as JsonObject

            // Gson's get returns null for an absent key, so id and item_type must both be present
            // or these accessors throw.
            val id = item.get("id").asLong
            val type = item.get("item_type").asString
            val createdAt =
                    try {
                        val dateFormatAdapter = moshi.adapter(Date::class.java)
                        // toString keeps the quotes around a string value, so the adapter gets a
                        // JSON literal; a null result falls back to the current time.
                        dateFormatAdapter.fromJson(item.get("created_at").toString()) ?: Date()
                    } catch (e: JsonSyntaxException) {
                        AppLogger.logError(e)
                        // Fall back to parsing the raw value with an explicit pattern
                        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
                        try {
                            sdf.parse(item.get("created_at").asString)
                        } catch (e: ParseException) {
                            AppLogger.logError(e)
                            // When both attempts fail, the entry is stamped with the current time
                            // instead of being rejected.
                            Date()
                        }

                    }

            // item_type is compared ignoring case, so Food and FOOD both take this branch;
            // facebookfriend maps to JOIN, and a null adapter result leaves item null.
            if ("food".equals(type, true)) {
                val adapter = moshi.adapter(Food::class.java)
                return ActivityStream(id, FOOD, createdAt, adapter.fromJson(item.get("item").toString()))
            } else if ("comment".equals(type, true)) {
                val adapter = moshi.adapter(Comment::class.java)
                return ActivityStream(id, COMMENT, createdAt, adapter.fromJson(item.get("item").toString()))
            } else if ("mention".equals(type, true)) {
                val adapter = moshi.adapter(Mention::class.java)
                return ActivityStream(id, MENTION, createdAt, adapter.fromJson(item.get("item").toString()))
            } else if ("follow".equals(type, true)) {
                val adapter = moshi.adapter(Follow::class.java)
                return ActivityStream(id, FOLLOW, createdAt, adapter.fromJson(item.get("item").toString()))
            } else if ("like".equals(type, true)) {
                val adapter = moshi.adapter(Like::class.java)
                return ActivityStream(id, LIKE, createdAt, adapter.fromJson(item.get("item").toString()))
            } else if ("facebookfriend".equals(type, true)) {
                val adapter = moshi.adapter(Join::class.java)
                return ActivityStream(id, JOIN, createdAt, adapter.fromJson(item.get("item").toString()))
            } else {
                // Any other item_type, including undefined, gives UNDEFINED with a null item, and
                // the payload is never read.
                return ActivityStream(id, UNDEFINED, createdAt, null)
            }
        }
    }

    class Serializer(val moshi: Moshi) : JsonSerializer<ActivityStream<*>> {
        override fun serialize(stream: ActivityStream<*>, typeOfT: Type, context: JsonSerializationContext): JsonElement {
            val item = JsonObject()
            val parser = JsonParser()
            item.addProperty("id", stream.id)

            // The Moshi output is parsed back into a Gson tree so it is embedded as a JSON value,
            // not as a quoted string.
            val dateFormatAdapter = moshi.adapter(Date::class.java)
            item.add("created_at", parser.parse(dateFormatAdapter.toJson(stream.createdAt)))

            // The cast in each branch throws ClassCastException if item does not match the class
            // for type.
            when (stream.type) {
                FOOD -> {
                    item.addProperty("item_type", "food")
                    val adapter = moshi.adapter(Food::class.java)
                    item.add("item", parser.parse(adapter.toJson(stream.item as Food)))
                }
                COMMENT -> {
                    item.addProperty("item_type", "comment")
                    val adapter = moshi.adapter(Comment::class.java)
                    item.add("item", parser.parse(adapter.toJson(stream.item as Comment)))
                }
                MENTION -> {
                    item.addProperty("item_type", "mention")
                    val adapter = moshi.adapter(Mention::class.java)
                    item.add("item", parser.parse(adapter.toJson(stream.item as Mention)))
                }
                FOLLOW -> {
                    item.addProperty("item_type", "follow")
                    val adapter = moshi.adapter(Follow::class.java)
                    item.add("item", parser.parse(adapter.toJson(stream.item as Follow)))
                }
                LIKE -> {
                    item.addProperty("item_type", "like")
                    val adapter = moshi.adapter(Like::class.java)
                    item.add("item", parser.parse(adapter.toJson(stream.item as Like)))
                }
                JOIN -> {
                    item.addProperty("item_type", "facebookfriend")
                    val adapter = moshi.adapter(Join::class.java)
                    item.add("item", parser.parse(adapter.toJson(stream.item as Join)))
                }
                else -> {
                    item.addProperty("item_type", "undefined")
                }
            }

            return item
        }
    }

    companion object {
        /**
         * Values stored in type; the Deserializer only ever produces 0 to 6.
         */
        const val UNDEFINED = 0
        const val FOOD = 1
        const val COMMENT = 2
        const val MENTION = 3
        const val FOLLOW = 4
        const val LIKE = 5
        const val JOIN = 6
        const val BOX_LIKE = 7
    }

    interface ActivityStreamable {
        fun streamIntentExtra(): Parcelable?
        fun streamImageUrl(): String?
    }
}
