/*
 * Maps a JSON object with a required "title" string to BeyondInfo and back. Unknown keys are
 * skipped. A null or missing title fails the parse instead of producing an object.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BeyondInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BeyondInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun toString(): String = "GeneratedJsonAdapter(${"BeyondInfo"})"

  override fun fromJson(reader: JsonReader): BeyondInfo {
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit "title": null throws at once through Util.unexpectedNull, rather than
        // leaving the local null.
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
      }
    }
    reader.endObject()
    // Reaching the end with no title key throws through Util.missingProperty. If the key repeats,
    // the last value wins.
    return BeyondInfo(
        title = title ?: throw Util.missingProperty("title", "title", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BeyondInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.endObject()
  }
}
