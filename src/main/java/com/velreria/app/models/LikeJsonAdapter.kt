/*
 * Converts Like objects to and from a JSON object with optional user and food keys, skipping any
 * other keys. Reading records in a bit mask which keys appeared. It builds the Like through its
 * default-arguments constructor, looked up by reflection on first use and then cached. Writing
 * emits both keys every time.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapter to read and write [Like] JSON.
 */
class LikeJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Like>() {

    private val options: JsonReader.Options = JsonReader.Options.of("user", "food")

    private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java, emptySet(), "user")
    private val nullableFoodAdapter: JsonAdapter<Food?> = moshi.adapter(Food::class.java, emptySet(), "food")

    @Volatile
    private var constructorRef: Constructor<Like>? = null

    override fun toString(): String {
        return buildString(26) { append("GeneratedJsonAdapter(").append("Like").append(')') }
    }

    override fun fromJson(reader: JsonReader): Like? {
        reader.beginObject()
        var user: User? = null
        var food: Food? = null
        // Bit 0 stands for user and bit 1 for food. Reading only food leaves -1 and 0xFFFFFFFD,
        // which is -3, so user takes its default of null.
        var idMask0 = -1
        var result: Like
        while (reader.hasNext()) {

            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears the bit, which gives the same null as
                    // leaving the key out.
                    user = nullableUserAdapter.fromJson(reader)
                    idMask0 = idMask0 and 0xFFFFffFE.toInt()
                }
                1 -> {
                    food = nullableFoodAdapter.fromJson(reader)
                    idMask0 = idMask0 and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()
        // Build through the default-arguments constructor; properties left unread keep their mask bit set and get their defaults
        var localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = Like::class.java.getDeclaredConstructor(
                    User::class.java,
                    Food::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        }
        // Arguments follow the declared constructor order, with the mask next and a final null for
        // the marker parameter.
        result = localConstructor.newInstance(
                user,
                food,
                idMask0,
                null
        )

        return result

    }

    override fun toJson(writer: JsonWriter, like: Like?) {
        if (like == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        nullableUserAdapter.toJson(writer, like.user)
        writer.name("food")
        nullableFoodAdapter.toJson(writer, like.food)
        writer.endObject()
    }


}
