package com.velreria.app.helpers

import com.google.gson.JsonElement

/**
 * Reads optional Gson values: an absent key and a JSON null give the same result.
 */
object JsonHelper {
    /** The value as a long, or 0 when it is absent or null. */
    @JvmStatic fun longValue(element: JsonElement?): Long =
        if (element == null || element.isJsonNull) 0 else element.asLong

    /** The value as a string, or null when it is absent or null. */
    @JvmStatic fun stringValue(element: JsonElement?): String? =
        if (element == null || element.isJsonNull) null else element.asString
}
