/*
 * Converts Follow to and from JSON through Moshi. fromJson records which keys were present in a
 * bit mask, then calls Follow's default-argument constructor, so absent keys take their declared
 * defaults. That constructor is found by reflection once and then cached. toJson writes both users
 * through one shared nullable User adapter.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class FollowJsonAdapter(moshi: Moshi) : JsonAdapter<Follow>() {
  private val options: JsonReader.Options = JsonReader.Options.of("following", "followed")

  private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java, emptySet(),
      "following")

  /**
   * This is volatile so a constructor cached by one thread is visible to other threads; if two
   * threads race, the lookup simply runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<Follow>? = null

  public override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Follow").append(')')
  }

  public override fun fromJson(reader: JsonReader): Follow {
    var following: User? = null
    var followed: User? = null
    // Bits cleared for each property read; set bits use the constructor's defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          following = nullableUserAdapter.fromJson(reader)
          // Clears bit 0 for following. For example, if both keys are present the mask ends at -4,
          // and if neither is present it stays -1, so both defaults apply.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          followed = nullableUserAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<Follow> = this.constructorRef ?:
        Follow::class.java.getDeclaredConstructor(User::class.java, User::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The trailing null fills the marker parameter, which serves only to tell this constructor's
    // signature apart.
    return localConstructor.newInstance(
        following,
        followed,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, model: Follow?) {
    if (model == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Both keys are always written, even when their users are null.
    writer.name("following")
    nullableUserAdapter.toJson(writer, model.following)
    writer.name("followed")
    nullableUserAdapter.toJson(writer, model.followed)
    writer.endObject()
  }
}
