/*
 * Converts Social objects to and from JSON objects with keys media and user_name. fromJson reads
 * both through one nullable-string adapter and records which keys were present in a bit mask. It
 * builds the result with a cached reflected constructor, and toJson writes both keys in a fixed
 * order.
 */
package com.velreria.app.models.shared

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SocialJsonAdapter(moshi: Moshi) : JsonAdapter<Social>() {
  private val options: JsonReader.Options = JsonReader.Options.of("media", "user_name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "media")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Social").append(')') }

  @Volatile
  private var constructorRef: Constructor<Social>? = null

  override fun fromJson(reader: JsonReader): Social {
    var media: String? = null
    var mediaUserName: String? = null
    // Each field read clears its bit; bits still set tell the constructor to use its default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is media and 1 is user_name, following the options order; any other key returns -1
      // and is skipped with its value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          media = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          mediaUserName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<Social> = constructorRef ?:
        Social::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // Example: an empty object leaves mask0 at -1, so both fields take their null defaults; the
    // final null fills the marker parameter.
    return localConstructor.newInstance(media, mediaUserName, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: Social?) {
    // A null Social cannot be written here; callers that need that must use the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("media")
    nullableStringAdapter.toJson(writer, value_.media)
    writer.name("user_name")
    nullableStringAdapter.toJson(writer, value_.mediaUserName)
    writer.endObject()
  }
}
