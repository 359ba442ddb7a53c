/*
 * Converts Join objects to and from a JSON object holding user and social. Reading requires a
 * non-null user, takes social if present and ignores other keys. It then builds the Join through
 * the default-arguments constructor, found by reflection once and cached, so absent values take
 * their defaults. Writing always emits both keys.
 */
package com.velreria.app.models

import com.velreria.app.models.shared.Social
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapter to read and write [Join] JSON.
 */
class JoinJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Join>() {

    private val options: JsonReader.Options = JsonReader.Options.of("user", "social")

    private val userAdapter: JsonAdapter<User> = moshi.adapter(User::class.java, emptySet(), "user")
    private val socialAdapter: JsonAdapter<Social> = moshi.adapter(Social::class.java, emptySet(), "social")

    @Volatile
    private var constructorRef: Constructor<Join>? = null

    override fun toString(): String {
        return buildString(26) { append("GeneratedJsonAdapter(").append("Join").append(')') }
    }

    override fun fromJson(reader: JsonReader): Join? {
        reader.beginObject()
        var user: User? = null
        var social: Social? = null
        // Only bit 1, for social, is ever cleared. Bits 2 and 3 stay set, so media and
        // mediaUserName take their defaults. With social read, -1 and 0xFFFFFFFD gives -3.
        var idMask0 = -1
        var result: Join
        while (reader.hasNext()) {

            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for user fails here at once, while a missing user key fails
                    // later when the constructor arguments are built.
                    user = userAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("user", "user", reader)
                }
                1 -> {
                    social = socialAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("social", "social", reader)
                    idMask0 = idMask0 and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()
        // Build through the default-arguments constructor; properties left unread keep their mask bit set and get their defaults
        var localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = Join::class.java.getDeclaredConstructor(
                    User::class.java,
                    Social::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        }
        // The two nulls for media and mediaUserName are replaced by their defaults because their
        // mask bits remain set.
        result = localConstructor.newInstance(
                user ?: throw Util.missingProperty("user", "user", reader),
                social,
                null,
                null,
                idMask0,
                null
        )

        return result

    }

    override fun toJson(writer: JsonWriter, join: Join?) {
        if (join == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        userAdapter.toJson(writer, join.user)
        writer.name("social")
        socialAdapter.toJson(writer, join.social)
        writer.endObject()
    }


}
