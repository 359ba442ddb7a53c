/*
 * Reads and writes UpgradePlan as a JSON object with keys "id", "cta_string", "description" and
 * "content_url". A single nullable string adapter handles all four fields. fromJson collects the
 * values in one pass, skips keys it does not know and builds the plan directly, so keys that never
 * appear stay null. toJson rejects a null plan, then writes all four keys in fixed order.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class UpgradePlanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UpgradePlan>() {
  /**
   * Positions 0 to 3 map to the when branches in fromJson, so adding a key means adding both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "cta_string", "description",
      "content_url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("UpgradePlan").append(')') }

  public override fun fromJson(reader: JsonReader): UpgradePlan {
    var id: String? = null
    var ctaString: String? = null
    var description: String? = null
    var contentUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> ctaString = nullableStringAdapter.fromJson(reader)
        2 -> description = nullableStringAdapter.fromJson(reader)
        // Example: {"id":"p1","extra":5} yields id "p1" with the other three fields null, and
        // "extra" is skipped.
        3 -> contentUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UpgradePlan(
        id = id,
        ctaString = ctaString,
        description = description,
        contentUrl = contentUrl
    )
  }

  public override fun toJson(writer: JsonWriter, value: UpgradePlan?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("cta_string")
    nullableStringAdapter.toJson(writer, value.ctaString)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("content_url")
    nullableStringAdapter.toJson(writer, value.contentUrl)
    writer.endObject()
  }
}
