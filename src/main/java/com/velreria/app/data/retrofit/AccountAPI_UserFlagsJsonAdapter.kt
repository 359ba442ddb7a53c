/*
 * Reads and writes AccountAPI.UserFlags as a JSON object of three optional booleans. fromJson
 * stores each recognised key and clears that key's bit in mask0. It then calls a cached synthetic
 * constructor, so flags absent from the JSON fall back to their declared defaults. toJson always
 * emits all three keys.
 */
package com.velreria.app.data.retrofit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccountAPI_UserFlagsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccountAPI.UserFlags>() {

    /**
     * Looked up on first use and then reused; volatile so other threads see the cached value.
     */
    @Volatile
    private var constructorRef: Constructor<AccountAPI.UserFlags>? = null

    private val options: JsonReader.Options =
        JsonReader.Options.of("show_level_up", "show_user_badge_popup", "viewed_beyond_tour")

    /**
     * The boxed Boolean type lets the adapter hand back null for a JSON null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "showLevelUp")

    override fun fromJson(reader: JsonReader): AccountAPI.UserFlags {
        var showLevelUp: Boolean? = null
        var showUserBadgePopup: Boolean? = null
        var viewedBeyondTour: Boolean? = null
        // Cleared bits mark the defaulted parameters that were present in the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    showLevelUp = nullableBooleanAdapter.fromJson(reader)
                    // Bits 0, 1 and 2 follow the three option indexes. For example,
                    // {"show_level_up": true} leaves mask0 at 0xfffffffe, so the other two flags
                    // use defaults. An explicit null still clears its bit and passes null instead
                    // of the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    showUserBadgePopup = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    viewedBeyondTour = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // The lookup includes the Int mask and the marker parameter types, and the null passed
        // last to newInstance fills the marker slot.
        val localConstructor: Constructor<AccountAPI.UserFlags> = this.constructorRef
            ?: AccountAPI.UserFlags::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        return localConstructor.newInstance(
            showLevelUp,
            showUserBadgePopup,
            viewedBeyondTour,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, flags: AccountAPI.UserFlags?) {
        // Null instances are rejected; wrap with nullSafe() to write JSON null.
        if (flags == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("show_level_up")
        nullableBooleanAdapter.toJson(writer, flags.showLevelUp)
        writer.name("show_user_badge_popup")
        nullableBooleanAdapter.toJson(writer, flags.showUserBadgePopup)
        writer.name("viewed_beyond_tour")
        nullableBooleanAdapter.toJson(writer, flags.viewedBeyondTour)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(AccountAPI.UserFlags)"
}
