/*
 * Reads and writes Error values as JSON objects with the keys type, message, code and reason_code.
 * fromJson stores each known key in a local variable and skips unknown keys. It then calls Error's
 * defaults-aware constructor with a bit mask that records whether reason_code was present, so the
 * declared default applies only when that key is absent. The constructor is looked up by
 * reflection once and cached in a volatile field. toJson always writes all four keys in a fixed
 * order, including a null reason_code.
 */
package com.velreria.app.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ErrorJsonAdapter(moshi: Moshi) : JsonAdapter<Error>() {
  @Volatile
  private var constructorRef: Constructor<Error>? = null

  /**
   * Indices 0 to 3 match the when branches in fromJson. selectName returns -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "message", "code", "reason_code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "code")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "reasonCode")

  override fun fromJson(reader: JsonReader): Error {
    var result0: String? = null
    var result1: String? = null
    var result2: Int? = null
    var result3: Int? = null
    // All bits set means every parameter takes its default. Clearing bit 3 (mask 0xfffffff7) marks
    // reason_code, the fourth parameter, as supplied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          result0 = stringAdapter.fromJson(reader)
          if (result0 == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }

        1 -> {
          result1 = stringAdapter.fromJson(reader)
          if (result1 == null) {
            throw Util.unexpectedNull("message", "message", reader)
          }
        }

        2 -> {
          result2 = intAdapter.fromJson(reader)
          if (result2 == null) {
            throw Util.unexpectedNull("code", "code", reader)
          }
        }

        3 -> {
          result3 = nullableIntAdapter.fromJson(reader)
          // The bit is cleared even when the value is null, so an explicit null stays null instead
          // of becoming 0.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // Concurrent calls may each look up the constructor, and any of the equivalent results may end
    // up stored.
    val localConstructor = constructorRef ?: Error::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Int::class.javaObjectType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { constructorRef = it }
    // A missing type, message or code throws here. The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        result0 ?: throw Util.missingProperty("type", "type", reader),
        result1 ?: throw Util.missingProperty("message", "message", reader),
        result2 ?: throw Util.missingProperty("code", "code", reader),
        result3,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Error?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("code")
    intAdapter.toJson(writer, value.code)
    writer.name("reason_code")
    nullableIntAdapter.toJson(writer, value.reasonCode)
    writer.endObject()
  }

  override fun toString(): String {
    return buildString(27) {
      append("GeneratedJsonAdapter(").append("Error").append(')')
    }
  }
}
