/*
 * Builds a Component from a Gson JSON object. It reads the id and a creation time, with fallbacks
 * for the time. The "type" string then chooses how the "item" element is decoded into a State. A
 * type with no matching SupportedState becomes an UnsupportedState that carries the raw item, so
 * new server types do not break parsing. Nested values are decoded through the Gson context, so
 * adapters registered there apply.
 */
package com.velreria.app.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.velreria.app.logging.core.AppLogger
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class Component(
    val id: Long ,
    val type: String,
    val createdAt: Date ,
    val content: State
) {

    internal class Deserializer : JsonDeserializer<Component> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Component {

            // A non-object element fails this cast. A missing "id" makes get return null, and
            // reading it then throws.
            val obj = json as JsonObject
            val id = obj.get("id").asLong
            // The context's Date handling is tried first. If it throws JsonSyntaxException, the
            // string is parsed with a pattern whose zone is a numeric offset such as +0000. If
            // that also fails, the current time is used.
            val createdAt = try {
                context.deserialize<Date>(obj.get("created_at"), Date::class.java)
            } catch(e: JsonSyntaxException) {
                AppLogger.logException(e)
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
                try {
                    format.parse(obj.get("created_at").asString)
                } catch(e: ParseException) {
                    AppLogger.logException(e)
                    Date()
                }
            }
            val type: String = obj.get("type").asString
            val item = obj.get("item")
            // Matching ignores case, so a type of "marketing" selects Marketing.
            val supportedState = SupportedState.values().find {
                it.name.equals(type, true)
            }

            return if (supportedState == null) {
                // An unknown type keeps the item as a string instead of failing. A primitive is
                // read as its value; any other item is kept as its JSON text.
                Component(id, type, createdAt, UnsupportedState(if (item.isJsonPrimitive) item.asString else item.toString()))
            } else {
                // The when covers every SupportedState constant with no else branch, so a new
                // constant needs a branch here.
                return when (supportedState) {
                    SupportedState.Marketing -> {
                        val wrapper = context.deserialize<MarketingWrapper>(item, MarketingWrapper::class.java)
                        Component(id, type, createdAt, MarketingState(wrapper))
                    }
                    SupportedState.Activity -> {
                        val act = context.deserialize<Activity>(item, Activity::class.java)
                        Component(id, type, createdAt, ActivityState(act))
                    }
                }
            }
        }
    }
}
