/*
 * Converts ImageUrls to and from a JSON object with four URL keys. Three keys go through a
 * non-null string adapter that rejects JSON null, while small_url uses a nullable adapter that
 * accepts it. fromJson tracks in a bitmask which keys were present, so missing ones take the class
 * defaults through a constructor found by reflection and cached.
 */
package com.velreria.app.models.shared

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageUrlsJsonAdapter(moshi: Moshi) : JsonAdapter<ImageUrls>() {
  private val options: JsonReader.Options = JsonReader.Options.of("xsmall_url", "small_url", "medium_url",
      "large_url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "xsmallImageUrl")

  /**
   * Same String type as stringAdapter but typed nullable, so a JSON null for small_url is stored
   * instead of raising unexpectedNull.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "smallImageUrl")

  @Volatile
  private var constructorRef: Constructor<ImageUrls>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ImageUrls").append(')')
  }

  override fun fromJson(reader: JsonReader): ImageUrls {
    // Starting from null is harmless: any property whose key is absent keeps its mask bit set, and
    // the constructor substitutes its default.
    var xsmallImageUrl: String? = null
    var smallImageUrl: String? = null
    var mediumImageUrl: String? = null
    var largeImageUrl: String? = null
    // Each property read clears its bit; bits left set make the constructor use the default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          xsmallImageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("xsmallImageUrl",
              "xsmall_url", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit null still clears bit 1, so smallImageUrl ends up null rather than the
          // empty default.
          smallImageUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          mediumImageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mediumImageUrl",
              "medium_url", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          largeImageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("largeImageUrl",
              "large_url", reader)
          // Example: a payload with all four keys clears bits 0 to 3, leaving mask0 as 0xfffffff0,
          // so every passed value is used as read.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> { reader.skipName(); reader.skipValue() }
      }
    }
    reader.endObject()
    var localConstructor = constructorRef
    if (localConstructor == null) {
      @Suppress("UNCHECKED_CAST")
      localConstructor = ImageUrls::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    return localConstructor!!.newInstance(xsmallImageUrl, smallImageUrl, mediumImageUrl,
        largeImageUrl, mask0, null)
  }

  /**
   * Writes all four keys every time, and small_url is written as JSON null when the property is
   * null.
   */
  override fun toJson(writer: JsonWriter, value: ImageUrls?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("xsmall_url")
    stringAdapter.toJson(writer, value.xsmallImageUrl)
    writer.name("small_url")
    nullableStringAdapter.toJson(writer, value.smallImageUrl)
    writer.name("medium_url")
    stringAdapter.toJson(writer, value.mediumImageUrl)
    writer.name("large_url")
    stringAdapter.toJson(writer, value.largeImageUrl)
    writer.endObject()
  }
}
