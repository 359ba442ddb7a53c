/*
 * Converts Mention to and from a JSON object with id, user and comment keys. fromJson tracks which
 * keys appeared in a bit mask and builds the object through a constructor, found by reflection,
 * that takes the values, the mask and a marker. Omitted keys therefore take the defaults declared
 * on Mention: id becomes 0 and user and comment become null. The constructor is cached after the
 * first lookup.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MentionJsonAdapter(moshi: Moshi) : JsonAdapter<Mention>() {

  private val options: JsonReader.Options = JsonReader.Options.of("id", "user", "comment")

  /**
   * This Long adapter is non-null, so an explicit JSON null for id raises an error instead of
   * falling back to 0.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java, emptySet(), "user")

  private val nullableCommentAdapter: JsonAdapter<Comment?> = moshi.adapter(Comment::class.java, emptySet(),
      "comment")

  @Volatile
  private var constructorRef: Constructor<Mention>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Mention").append(')') }

  override fun fromJson(reader: JsonReader): Mention {
    reader.beginObject()
    // This is only a placeholder when id is absent, because the set mask bit makes the constructor
    // use its own default.
    var id: Long? = 0L
    var user: User? = null
    var comment: Comment? = null
    // Bits 0 to 2 stand for id, user and comment. For example, a payload with only id and comment
    // ends as -1 with ~1 and ~4 cleared, which is -6.
    var mask0 = -1
    while (reader.hasNext()) {
      // A cleared mask bit tells the default constructor that the property was present
      when (reader.selectName(options)) {
        0 -> {
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          user = nullableUserAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          comment = nullableCommentAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<Mention> = this.constructorRef
        ?: Mention::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            User::class.java, Comment::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        id,
        user,
        comment,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Mention?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("user")
    nullableUserAdapter.toJson(writer, value.user)
    writer.name("comment")
    nullableCommentAdapter.toJson(writer, value.comment)
    writer.endObject()
  }
}
