/*
 * Converts UserCounts to and from a JSON object with the keys followers, followings, foods and
 * wishes. fromJson reads whichever of those keys appear and clears one bit of a mask for each key
 * it finds. It then builds the object through the class's default-argument constructor, which it
 * looks up by reflection on first use and caches. toJson always writes all four keys in a fixed
 * order.
 */
package com.velreria.app.models.shared

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UserCountsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserCounts>() {
  /**
   * The position of each name in this list is the index that selectName returns, so the when
   * branches 0 to 3 depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("followers", "followings",
      "foods", "wishes")

  /**
   * A single Int adapter reads and writes all four fields; the name argument only labels it.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "followersCount")

  /**
   * Filled on the first fromJson call and reused afterwards; volatile so that other threads see
   * the stored constructor.
   */
  @Volatile
  private var constructorRef: Constructor<UserCounts>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("UserCounts").append(')') }

  override fun fromJson(reader: JsonReader): UserCounts {
    var followersCount: Int? = 0
    var followingsCount: Int? = 0
    var foodsCount: Int? = 0
    var wishesCount: Int? = 0
    // A set bit tells the constructor to use that parameter's default, and all bits start set, so
    // {} yields all defaults. For example, JSON holding only foods clears bit 2, which leaves
    // mask0 = -5, so only foodsCount comes from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values instead of causing a failure.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null throws instead of falling back to the default, and a repeated key
          // overwrites the earlier value.
          followersCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("followersCount",
              "followers", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          followingsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("followingsCount",
              "followings", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          foodsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("foodsCount",
              "foods", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          wishesCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wishesCount",
              "wishes", reader)
          mask0 = mask0 and 0x00000008.inv()
        }
      }
    }
    reader.endObject()
    val localConstructorRef = this.constructorRef
    return if (localConstructorRef == null) {
      // Four ints, the mask int and the marker type match the synthetic constructor Kotlin emits
      // for default arguments.
      val constructor = UserCounts::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The placeholder 0 passed for an absent field is ignored because its mask bit is still set.
      constructor.newInstance(followersCount, followingsCount, foodsCount, wishesCount, mask0,
          null)
    } else {
      localConstructorRef.newInstance(followersCount, followingsCount, foodsCount, wishesCount,
          mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserCounts?) {
    // A null value is rejected here, so callers that need JSON null must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("followers")
    intAdapter.toJson(writer, value_.followersCount)
    writer.name("followings")
    intAdapter.toJson(writer, value_.followingsCount)
    writer.name("foods")
    intAdapter.toJson(writer, value_.foodsCount)
    writer.name("wishes")
    intAdapter.toJson(writer, value_.wishesCount)
    writer.endObject()
  }
}
