/*
 * Reads and writes a FourSquareEnvelop, handing each field to an adapter taken from the supplied
 * Moshi instance. The type in types[0] is wrapped as FourSquareResponse<T>, so the caller chooses
 * the venues payload type. Decoding skips unknown keys and accepts a missing or null meta, but
 * fails when response is null or absent.
 */
package com.velreria.app.data.converters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class FourSquareEnvelopJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>
) : JsonAdapter<FourSquareEnvelop<T>>() {
  /**
   * Index order here drives the when branches below: 0 is meta, 1 is response.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("meta", "response")

  private val nullableFourSquareMetaAdapter: JsonAdapter<FourSquareMeta?> =
      moshi.adapter(FourSquareMeta::class.java, emptySet(), "meta")

  private val fourSquareResponseOfTNullableAnyAdapter: JsonAdapter<FourSquareResponse<T>> =
      moshi.adapter(Types.newParameterizedType(FourSquareResponse::class.java, types[0]),
          emptySet(), "response")

  override fun fromJson(reader: JsonReader): FourSquareEnvelop<T> {
    reader.beginObject()

    var meta: FourSquareMeta? = null
    var response: FourSquareResponse<T>? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> meta = nullableFourSquareMetaAdapter.fromJson(reader)
        // An explicit JSON null for response fails at once, while a null meta is kept.
        1 -> response = fourSquareResponseOfTNullableAnyAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("response", "response", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // If the response key never appeared, the local is still null and becomes a missing-property
    // error only after the whole object is consumed.
    return FourSquareEnvelop(
        meta = meta,
        response = response ?: throw Util.missingProperty("response", "response", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FourSquareEnvelop<T>?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("meta")
    nullableFourSquareMetaAdapter.toJson(writer, value.meta)
    writer.name("response")
    fourSquareResponseOfTNullableAnyAdapter.toJson(writer, value.response)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("FourSquareEnvelop").append(')') }
}
