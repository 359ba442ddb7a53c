/*
 * Holds a single string value. The nested Adapter reads an object, takes its "ephemeral_keys"
 * member as an untyped JSON value, and re-serializes that value to JSON text with the delegate
 * adapter. Other names are skipped, and if the member is absent the value becomes an empty string.
 */
package com.velreria.app.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader

@JsonClass(generateAdapter = true)
data class EphemeralKey(
  val value: String,
) {
  object Adapter {
    @FromJson
    fun fromJson(
      reader: JsonReader,
      adapter: JsonAdapter<Any>
    ): EphemeralKey {
      var value: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          // For {"ephemeral_keys":{"id":"k"}} the stored value is the text {"id":"k"}, not a
          // decoded string.
          0 -> value = adapter.toJson(reader.readJsonValue())
          -1 -> {
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()

      return EphemeralKey(value = value ?: "")
    }

    private val options = JsonReader.Options.of("ephemeral_keys")
  }
}
