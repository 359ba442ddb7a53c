/*
 * Maps a JSON object with the keys "title", "sub_title" and "sub_title_url" to BeyondTerms and
 * back. Each value is read as a nullable string, so a missing key and an explicit null both give
 * null. The constructor has no defaults, so it is called directly without a presence mask.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BeyondTermsJsonAdapter(moshi: Moshi) : JsonAdapter<BeyondTerms>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "sub_title",
      "sub_title_url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  override fun toString(): String = "GeneratedJsonAdapter(${"BeyondTerms"})"

  override fun fromJson(reader: JsonReader): BeyondTerms {
    var title: String? = null
    var subTitle: String? = null
    var subTitleUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other key, whose name and
      // value are then skipped. A repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> subTitle = nullableStringAdapter.fromJson(reader)
        2 -> subTitleUrl = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // The JSON names sub_title and sub_title_url land in the properties subtitle and url.
    return BeyondTerms(
        title = title,
        subtitle = subTitle,
        url = subTitleUrl
    )
  }

  /**
   * Writes the keys in the same order and with the same names that fromJson accepts, so a written
   * object reads back to an equal value.
   */
  override fun toJson(writer: JsonWriter, value: BeyondTerms?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("sub_title")
    nullableStringAdapter.toJson(writer, value.subtitle)
    writer.name("sub_title_url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
