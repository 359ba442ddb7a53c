/*
 * Converts AccountAPI.Location to and from a JSON object with optional city, state and country
 * strings, all handled by one nullable string adapter. Reading calls the constructor directly with
 * every field, so a missing key yields null rather than any default, and no bit mask or reflection
 * is needed. Writing passes all three keys to the writer in a fixed order.
 */
package com.velreria.app.data.retrofit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class AccountAPI_LocationJsonAdapter(moshi: Moshi) : JsonAdapter<AccountAPI.Location>() {
  private val options: JsonReader.Options = JsonReader.Options.of("city", "state", "country")

  /**
   * The city label given to moshi.adapter is reused for all three fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "city")

  override fun fromJson(reader: JsonReader): AccountAPI.Location {
    var city: String? = null
    var state: String? = null
    var country: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            city = nullableStringAdapter.fromJson(reader)
          }
        1 -> {
            state = nullableStringAdapter.fromJson(reader)
          }
        2 -> {
            country = nullableStringAdapter.fromJson(reader)
          }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    // An explicit null and an absent key both leave the local null, so the result cannot tell the
    // two cases apart.
    return AccountAPI.Location(
        city = city,
        state = state,
        country = country
    )
  }

  override fun toJson(writer: JsonWriter, value: AccountAPI.Location?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("city")
    nullableStringAdapter.toJson(writer, value.city)
    writer.name("state")
    nullableStringAdapter.toJson(writer, value.state)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value.country)
    writer.endObject()
  }

  override fun toString(): String {
    // Capacity 41 is the exact result length: 21 prefix characters, 19 for the type name and 1
    // closing parenthesis.
    val sb = StringBuilder(41)
    sb.append("GeneratedJsonAdapter(").append("AccountAPI.Location").append(')')
    return sb.toString()
  }
}
