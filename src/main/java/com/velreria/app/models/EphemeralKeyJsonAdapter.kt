/*
 * Converts EphemeralKey to and from an object with a required string member "value", a different
 * shape from the "ephemeral_keys" object that EphemeralKey.Adapter reads. fromJson skips unknown
 * names. It throws if "value" is JSON null or never appears. toJson writes the single "value"
 * member.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EphemeralKeyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EphemeralKey>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  override fun toString(): String {
    val sb = StringBuilder()
    sb.append("GeneratedJsonAdapter(").append("EphemeralKey").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): EphemeralKey {
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here fails at once with unexpectedNull and does not fall back to a
          // default.
          value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_",
              "value", reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the loop never saw "value", value_ is still null and missingProperty is thrown.
    return EphemeralKey(
        value = value_ ?: throw Util.missingProperty("value_", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: EphemeralKey?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
