/*
 * Decodes and encodes a response object that holds a single venues field of a caller-chosen type.
 * The delegate adapter is resolved from types[0], so the constructor needs at least one type
 * argument. Venues is optional: a missing key and a JSON null both give a null venues, and other
 * keys are skipped.
 */
package com.velreria.app.data.converters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

class FourSquareResponseJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>
) : JsonAdapter<FourSquareResponse<T>>() {
  private val options: JsonReader.Options = JsonReader.Options.of("venues")

  private val nullableTNullableAnyAdapter: JsonAdapter<T?> = moshi.adapter(types[0], emptySet(),
      "venues")

  override fun fromJson(reader: JsonReader): FourSquareResponse<T> {
    reader.beginObject()

    var venues: T? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> venues = nullableTNullableAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return FourSquareResponse(
        venues = venues
    )
  }

  override fun toJson(writer: JsonWriter, value: FourSquareResponse<T>?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    // The venues name is written even when the value is null; the delegate adapter then handles
    // the null.
    writer.name("venues")
    nullableTNullableAnyAdapter.toJson(writer, value.venues)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("FourSquareResponse").append(')') }
}
