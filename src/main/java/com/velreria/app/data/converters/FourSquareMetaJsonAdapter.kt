/*
 * Converts the meta JSON object to and from FourSquareMeta, using Moshi's Int and String adapters.
 * Both fields are required. fromJson throws on an explicit null as soon as that value is read, but
 * on an absent key only after endObject. toJson writes code before requestId.
 */
package com.velreria.app.data.converters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FourSquareMetaJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FourSquareMeta>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "requestId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "requestId")

  override fun fromJson(reader: JsonReader): FourSquareMeta {
    reader.beginObject()

    // Nullable locals mark keys not yet seen, since a plain Int has no absent value.
    var code: Int? = null
    var requestId: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        1 -> requestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId",
            "requestId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return FourSquareMeta(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FourSquareMeta?) {
    // A null value is rejected rather than written as JSON null; callers that need null output use
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value.code)
    writer.name("requestId")
    stringAdapter.toJson(writer, value.requestId)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("FourSquareMeta").append(')') }
}
