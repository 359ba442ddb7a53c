/*
 * Reads and writes MembershipDetail as a JSON object with title and content keys, using one
 * nullable String adapter for both. It calls the primary constructor directly, because neither
 * field declares a default and a missing key simply stays null.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MembershipDetailJsonAdapter(moshi: Moshi) : JsonAdapter<MembershipDetail>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "content")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("MembershipDetail").append(')') }

  override fun fromJson(reader: JsonReader): MembershipDetail {
    reader.beginObject()
    var title: String? = null
    var content: String? = null
    while (reader.hasNext()) {
      // Case 0 matches title and case 1 matches content, following the order given to options.
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> content = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MembershipDetail(
        title = title,
        content = content
    )
  }

  override fun toJson(writer: JsonWriter, value: MembershipDetail?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are always written, even when their values are null.
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value.content)
    writer.endObject()
  }
}
