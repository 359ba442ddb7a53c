/*
 * Converts Campaign to and from a JSON object with five optional keys. Reading accepts the keys in
 * any order, skips unknown ones, and leaves any key that is absent or null as null, so it never
 * throws for missing data; writing always emits all five names in a fixed order.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CampaignJsonAdapter(moshi: Moshi) : JsonAdapter<Campaign>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "type",
      "content_url", "share")

  /**
   * Long::class.javaObjectType asks for the boxed Long, so a JSON null is accepted and decodes to
   * null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "id")

  /**
   * This one String adapter serves title, type and content_url.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "title")

  private val nullableShareAdapter: JsonAdapter<Share?> = moshi.adapter<Share?>(Share::class.java, emptySet(), "share")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Campaign").append(')') }

  override fun fromJson(reader: JsonReader): Campaign {
    var id: Long? = null
    var title: String? = null
    var type: String? = null
    var contentUrl: String? = null
    var share: Share? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Indexes follow options: 0 id, 1 title, 2 type, 3 content_url, 4 share; a repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> id = nullableLongAdapter.fromJson(reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> type = nullableStringAdapter.fromJson(reader)
        3 -> contentUrl = nullableStringAdapter.fromJson(reader)
        4 -> share = nullableShareAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Campaign(
        id = id,
        title = title,
        type = type,
        contentUrl = contentUrl,
        share = share
    )
  }

  override fun toJson(writer: JsonWriter, value: Campaign?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    // Whether null values appear in the output depends on the writer's serializeNulls setting.
    writer.name("id")
    nullableLongAdapter.toJson(writer, value.id)

    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)

    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)

    writer.name("content_url")
    nullableStringAdapter.toJson(writer, value.contentUrl)

    writer.name("share")
    nullableShareAdapter.toJson(writer, value.share)

    writer.endObject()
  }
}
