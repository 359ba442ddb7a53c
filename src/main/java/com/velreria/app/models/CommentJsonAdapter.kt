/*
 * Reads and writes Comment objects as JSON for Moshi. fromJson matches each key to an index in
 * options and reads its value through a per-type delegate adapter. It clears a bit in mask0 for
 * each constructor parameter it reads. The defaults constructor then fills only the parameters
 * whose bits are still set. timeAgo is not a constructor parameter, so it is assigned after
 * construction, and only when its key was present. The constructor is looked up by reflection once
 * and cached. toJson writes all six keys in a fixed order.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

/**
 * This is an adapter for Moshi to
 * deserialise JSON
 */
class CommentJsonAdapter internal constructor(moshi: Moshi) : JsonAdapter<Comment>() {
    /**
     * A key's position here is the index selectName returns, so it must match the branch numbers
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "content", "created_at",
            "user", "food", "timeAgo")

    /**
     * This is the primitive long adapter, so a JSON null for "id" gets no value and fromJson
     * throws unexpectedNull.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            kotlin.collections.emptySet(), "id")

    /**
     * Shared by content and timeAgo.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, kotlin.collections.emptySet(), "content")

    private val nullableDateAdapter: JsonAdapter<Date?> =
            moshi.adapter(Date::class.java, kotlin.collections.emptySet(), "createdAt")

    private val nullableUserAdapter: JsonAdapter<User?> =
            moshi.adapter(User::class.java, kotlin.collections.emptySet(), "user")

    private val nullableFoodAdapter: JsonAdapter<Food?> =
            moshi.adapter(Food::class.java, kotlin.collections.emptySet(), "food")

    /**
     * Volatile, so a constructor cached by one thread is seen by others. A race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Comment>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${Comment::class.java.simpleName})"

    override fun fromJson(reader: JsonReader): Comment {
        var id: Long? = 0L
        var content: String? = null
        var createdAt: Date? = null
        var user: User? = null
        var food: Food? = null
        var timeAgo: String? = null
        var timeAgoSet: Boolean = false
        // a cleared bit marks a constructor parameter read from JSON; set bits take the default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    id = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    // Bits 0 to 4 follow the parameter order id, content, createdAt, user and
                    // food. If only id and content are read, mask0 is 0xfffffffc, so createdAt,
                    // user and food take their defaults.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    content = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    createdAt = this.nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    user = this.nullableUserAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    food = this.nullableFoodAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    timeAgo = this.nullableStringAdapter.fromJson(reader)
                    // The flag tells an absent key apart from an explicit null, since both leave
                    // timeAgo null.
                    timeAgoSet = true
                }
                -1 -> {
                    // Unknown keys are skipped rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The signature is the Kotlin defaults constructor: the five parameters, then the int
        // mask, then the marker, which is passed as null.
        val localConstructor: Constructor<Comment> = this.constructorRef
                ?: Comment::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java,
                        Date::class.java, User::class.java, Food::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(id, content, createdAt, user, food, mask0, null).apply {
            // When the key was absent, the instance keeps its own initial value.
            this.timeAgo = if (timeAgoSet) {
                timeAgo
            } else {
                this.timeAgo
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: Comment?) {
        if (value_ == null) {
            // A null top-level value is rejected; callers must wrap the adapter in nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.longAdapter.toJson(writer, value_.id)
        writer.name("content")
        this.nullableStringAdapter.toJson(writer, value_.content)
        writer.name("created_at")
        this.nullableDateAdapter.toJson(writer, value_.createdAt)
        writer.name("user")
        this.nullableUserAdapter.toJson(writer, value_.user)
        writer.name("food")
        this.nullableFoodAdapter.toJson(writer, value_.food)
        // Writing timeAgo under the same key that fromJson reads lets a round trip through this
        // adapter keep it.
        writer.name("timeAgo")
        this.nullableStringAdapter.toJson(writer, value_.timeAgo)
        writer.endObject()
    }
}
