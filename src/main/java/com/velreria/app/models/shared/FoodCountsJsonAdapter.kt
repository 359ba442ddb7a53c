/*
 * Reads and writes FoodCounts as a JSON object keyed reburps, likes and comments. fromJson records
 * in a bitmask which keys appeared and passes that mask to the class's defaults-aware constructor,
 * which is found once by reflection and then cached. toJson writes all three keys every time.
 */
package com.velreria.app.models.shared

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FoodCountsJsonAdapter(moshi: Moshi) : JsonAdapter<FoodCounts>() {
  /**
   * The order of names here fixes the selectName results 0, 1 and 2 that fromJson handles.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("reburps", "likes", "comments")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "reburpsCount")

  @Volatile
  private var constructorRef: Constructor<FoodCounts>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("FoodCounts").append(')')
  }

  override fun fromJson(reader: JsonReader): FoodCounts {
    var reburpsCount: Int? = 0
    var likesCount: Int? = 0
    var commentsCount: Int? = 0
    // Each property read clears its bit; bits left set make the constructor use the default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // If a key repeats, it is read again and the last value wins. A JSON null here throws
          // instead of becoming zero.
          reburpsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reburpsCount",
              "reburps", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          likesCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likesCount", "likes",
              reader)
          // Example: JSON with only likes clears bit 1, leaving mask0 as -1 and 0xfffffffd, so
          // bits 0 and 2 stay set and reburps and comments fall back to 0.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          commentsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commentsCount",
              "comments", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> { reader.skipName(); reader.skipValue() }
      }
    }
    reader.endObject()
    // The lookup runs only while no constructor is cached. Two threads on the first call may both
    // look it up, and both store the same constructor.
    var localConstructor = constructorRef
    if (localConstructor == null) {
      @Suppress("UNCHECKED_CAST")
      localConstructor = FoodCounts::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    return localConstructor!!.newInstance(reburpsCount, likesCount, commentsCount, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: FoodCounts?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("reburps")
    intAdapter.toJson(writer, value.reburpsCount)
    writer.name("likes")
    intAdapter.toJson(writer, value.likesCount)
    writer.name("comments")
    intAdapter.toJson(writer, value.commentsCount)
    writer.endObject()
  }
}
