/*
 * Converts EnvelopError to and from a JSON object with optional "error" and "meta" members.
 * fromJson matches each name against the options table, hands the value to the Error or Meta
 * adapter obtained from Moshi at construction, and skips unknown names with their values. Any
 * member that is absent stays null in the result. toJson writes both names on every call, error
 * first and then meta, with null values passed to the nested adapters.
 */
package com.velreria.app.models

import com.velreria.app.data.Error
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EnvelopErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EnvelopError>() {
  /**
   * Positions 0 and 1 in this table select the error and meta branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("error",
      "meta")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java,
      emptySet(), "error")

  private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java, emptySet(),
      "meta")

  override fun toString(): String {
    val sb = StringBuilder()
    sb.append("GeneratedJsonAdapter(").append("EnvelopError").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): EnvelopError {
    var error: Error? = null
    var meta: Meta? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> error = nullableErrorAdapter.fromJson(reader)
        1 -> meta = nullableMetaAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a name appears twice in the input, the value read last wins.
    return EnvelopError(
        error = error,
        meta = meta
    )
  }

  override fun toJson(writer: JsonWriter, value_: EnvelopError?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value_.error)
    writer.name("meta")
    nullableMetaAdapter.toJson(writer, value_.meta)
    writer.endObject()
  }
}
