/*
 * Converts the generic Envelop to and from a JSON object with "error", "meta" and "data" members.
 * The Error and Meta adapters are fixed, while the data adapter is resolved from Moshi using the
 * type argument passed in at construction. fromJson reads the members in any order, skips unknown
 * names, and leaves any absent member null. toJson always writes all three names in the order
 * error, meta, data.
 */
package com.velreria.app.models

import com.velreria.app.data.Error
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * types holds Envelop's type arguments. Only types[0], the argument for T, is used; for
 * Envelop<List<Choice>> it is List<Choice>.
 */
class EnvelopJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>
) : JsonAdapter<Envelop<T>>() {
  private val options: JsonReader.Options = JsonReader.Options.of("error",
      "meta",
      "data")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java,
      emptySet(), "error")

  private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java, emptySet(),
      "meta")

  /**
   * Whatever adapter Moshi resolves for T decodes and encodes the data member, so the payload's
   * shape depends on the declared T.
   */
  private val nullableTNullableAnyAdapter: JsonAdapter<T?> = moshi.adapter(types[0],
      emptySet(), "data")

  override fun toString(): String {
    val sb = StringBuilder()
    sb.append("GeneratedJsonAdapter(").append("Envelop").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): Envelop<T> {
    var error: Error? = null
    var meta: Meta? = null
    var data_: T? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> error = nullableErrorAdapter.fromJson(reader)
        1 -> meta = nullableMetaAdapter.fromJson(reader)
        // A repeated data name overwrites the earlier value.
        2 -> data_ = nullableTNullableAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Envelop(
        error = error,
        meta = meta,
        data = data_
    )
  }

  override fun toJson(writer: JsonWriter, value_: Envelop<T>?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value_.error)
    writer.name("meta")
    nullableMetaAdapter.toJson(writer, value_.meta)
    writer.name("data")
    nullableTNullableAnyAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
