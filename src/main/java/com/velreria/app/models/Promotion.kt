/*
 * Builds promotion entries from JSON and holds the numeric type codes they carry. The nested
 * Deserializer is a Gson deserializer that reads the shared fields, then branches on "item_type"
 * to choose a type code and, for some types, uses Moshi to parse a nested item object. Types that
 * carry no item get a null item, and unrecognised types map to UNDEFINED.
 */
package com.velreria.app.models

import android.os.Parcelable
import com.velreria.app.helpers.JsonHelper
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import java.util.Locale

/**
 * The item's class depends on type: Food, User, Venue, Box, Playlist or InsideScoop for those
 * codes, and null for the other codes built by Deserializer.
 */
data class Promotion<out T>(
    val id: Long,
    val type: Int,
    val itemId: Long,
    val item: T?,
    val message: String?,
    val image: Image?,
    val webpath: String?) {

    /**
     * Gives an empty string instead of null when there is no image or no URL, so callers can pass
     * it straight to a loader.
     */
    val imageUrl: String
        get() = image?.url ?: ""

    /**
     * Type codes that Deserializer assigns from "item_type". Some are JvmField vals and others are
     * const vals, and they share one range from 0 to 16.
     */
    companion object {
        @JvmField
        val BOX = 5
        @JvmField
        val FOOD = 2
        @JvmField
        val GUIDE = 1
        @JvmField
        val NEW_POST = 6   // open camera
        @JvmField
        val USER = 3
        @JvmField
        val VENUE = 4
        @JvmField
        val CONNECT_INSTAGRAM = 7  // Connect Instagram
        @JvmField
        val CONNECT_FACEBOOK = 8   // Connect Facebook
        const val TASTEMAKERS = 9
        const val WEB = 10
        const val MESSAGE = 11
        const val EDIT_PROFILE = 12
        const val SEARCH = 13
        const val PLAYLIST = 14
        const val INSIDE_SCOOP = 15
        const val HOT100_2018 = 16
        /**
         * Used for any "item_type" that none of Deserializer's branches match.
         */
        @JvmField
        val UNDEFINED = 0
    }

    /**
     * Lets a model supply a Parcelable for a promotion.
     */
    interface Promotable {
        fun promotionIntentExtra(): Parcelable
    }

    /**
     * Gson handles the top-level fields and the image. The Moshi instance parses only the nested
     * item objects, so it must have adapters for Food, User, Venue, Box, Playlist and InsideScoop.
     */
    class Deserializer(val moshi : Moshi) : JsonDeserializer<Promotion<*>> {

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Promotion<*> {

            // The element must be a JSON object, or the cast throws ClassCastException.
            val jsonObject = json as JsonObject

            // "id" is read directly with no null handling, so it must be present as a number.
            val id = jsonObject["id"].asLong

            val itemId = JsonHelper.longValue(jsonObject["item_id"])

            // The lowercased value is also used as the key for the nested item. For example,
            // "Food" becomes "food", and the item is read from jsonObject["food"].
            val itemType = jsonObject["item_type"].asString.lowercase(Locale.getDefault())
            val message = JsonHelper.stringValue(jsonObject["description"])
            // The image is deserialized through the Gson context, so any adapter registered there
            // for Image is used.
            val image = context.deserialize<Image>(jsonObject["image"], Image::class.java)

            // "web_path" takes priority. "item_target" is only read when "web_path" is absent, and
            // it is read even if "web_path" is present but null.
            val keyWebPath = if (jsonObject.has("web_path")) "web_path" else "item_target"
            // A JSON null and a missing key both give a null webPath.
            val webPath = jsonObject[keyWebPath]?.takeUnless { it.isJsonNull }?.asString

            // Branches are tried in order with case-insensitive matching. The first eight match
            // item types that carry an item, or none, and anything unmatched falls to the final
            // branch with type UNDEFINED.
            return when {
                itemType.equals("food",ignoreCase = true) ->
                    Promotion<Any>(
                        id,type = FOOD,
                        itemId = itemId, item = moshi.adapter(Food::class.java).
                            fromJson(jsonObject[itemType].toString()),
                        message = message, image = image, webpath = webPath)

                itemType.equals("user",ignoreCase = true) ->
                    Promotion<Any>(
                        id,
                        type = USER, itemId = itemId, item = moshi.adapter(User::class.java).
                            fromJson(jsonObject[itemType].toString()),
                        message = message, image = image, webpath = webPath)

                itemType.equals("venue",ignoreCase = true) ->
                    Promotion<Any>(
                        id,
                        type = VENUE, itemId = itemId, item = moshi.adapter(Venue::class.java).
                            fromJson(jsonObject[itemType].toString()),
                        message = message, image = image, webpath = webPath)

                // For boxes the nested object may be under "box" or under "item". If neither key
                // exists, Moshi parses the literal "null" and the item is null.
                itemType.equals("box",ignoreCase = true) ->
                    Promotion<Any>(
                        id, type = BOX, itemId = itemId,
                        item = moshi.adapter(Box::class.java).
                            fromJson(jsonObject[itemType]?.toString() ?: jsonObject["item"]?.toString() ?: "null"),
                        message = message, image = image, webpath = webPath)

                itemType.equals("playlist",ignoreCase = true) ->
                    Promotion<Any>(
                        id,
                        type = PLAYLIST, itemId = itemId, item = moshi.adapter(Playlist::class.java).
                            fromJson(jsonObject[itemType].toString()),
                        message = message, image = image, webpath = webPath)

                // Unlike the other item branches, the key is "venue_scoop" rather than the
                // lowercased item type.
                itemType.equals("venuescoop",ignoreCase = true) ->
                    Promotion<Any>(
                        id, type = INSIDE_SCOOP, itemId = itemId,
                        item = moshi.adapter(InsideScoop::class.java).
                            fromJson(jsonObject["venue_scoop"].toString()),
                        message = message, image = image, webpath = webPath)

                // These types only carry a type code and the shared fields, never an item.
                itemType.equals("hot2018",ignoreCase = true) -> Promotion<Any>(
                    id, type = HOT100_2018, itemId = itemId, item = null, message = message,
                    image = image, webpath = webPath)

                itemType.equals("camera",ignoreCase = true) -> Promotion<Any>(
                    id, type = NEW_POST, itemId = itemId, item = null, message = message,
                    image = image, webpath = webPath)

                itemType.equals("instagram",ignoreCase = true) -> Promotion<Any>(
                    id, type = CONNECT_INSTAGRAM, itemId = itemId, item = null, message = message,
                    image = image, webpath = webPath)

                itemType.equals("facebook",ignoreCase = true) -> Promotion<Any>(
                    id, type = CONNECT_FACEBOOK, itemId = itemId, item = null, message = message,
                    image = image, webpath = webPath)

                itemType.equals("tastemaker",ignoreCase = true) -> Promotion<Any>(
                    id, type = TASTEMAKERS, itemId = itemId, item = null, message = message,
                    image = image, webpath = webPath)

                itemType.equals("web",ignoreCase = true) -> Promotion<Any>(
                    id, type = WEB, itemId = itemId, item = null, message = message,
                    image = image, webpath = webPath)

                itemType.equals("message",ignoreCase = true) -> Promotion<Any>(
                    id, type = MESSAGE, itemId = itemId, item = null, message = message,
                    image = image, webpath = webPath)

                itemType.equals("editprofile",ignoreCase = true) -> Promotion<Any>(
                    id, type = EDIT_PROFILE, itemId = itemId, item = null, message = message,
                    image = image, webpath = webPath)

                itemType.equals("search",ignoreCase = true) -> Promotion<Any>(
                    id, type = SEARCH, itemId = itemId, item = null, message = message,
                    image = image, webpath = webPath)
                else -> Promotion<Any>(
                    id, type = UNDEFINED, itemId = itemId, item = null, message = message,
                    image = image, webpath = webPath)
            }
        }
    }
}
