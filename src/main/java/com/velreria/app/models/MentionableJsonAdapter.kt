/*
 * Reads and writes Mentionable as a JSON object with id, name and avatarUrl keys. It calls the
 * constructor directly because Mentionable declares no defaults. id is required: an explicit null
 * fails inside the loop and a missing key fails after it, while name and avatarUrl simply stay
 * null.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MentionableJsonAdapter(moshi: Moshi) : JsonAdapter<Mentionable>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "avatarUrl")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Mentionable").append(')') }

  override fun fromJson(reader: JsonReader): Mentionable {
    reader.beginObject()
    // Null here means id was never seen, and the check at construction reports that as a missing
    // property.
    var id: Long? = null
    var name: String? = null
    var avatarUrl: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> avatarUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Keys outside the three options are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Mentionable(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        avatarUrl = avatarUrl
    )
  }

  override fun toJson(writer: JsonWriter, value: Mentionable?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written exactly as the property names, matching the options list used for reading.
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("avatarUrl")
    nullableStringAdapter.toJson(writer, value.avatarUrl)
    writer.endObject()
  }
}
