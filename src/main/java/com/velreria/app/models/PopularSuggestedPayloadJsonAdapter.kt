/*
 * Decodes and encodes PopularSuggestedPayload with Moshi, using one List<Search> adapter for both
 * keys. fromJson reads the object key by key and skips unknown keys. Both lists must be present
 * and non-null before it builds the payload. toJson writes popular and then suggested.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PopularSuggestedPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<PopularSuggestedPayload>() {
  private val options: JsonReader.Options = JsonReader.Options.of("popular", "suggested")

  /**
   * One adapter serves both fields because they share the type List<Search>. The "popular" name
   * passed here does not limit it to that key.
   */
  private val listOfSearchAdapter: JsonAdapter<List<Search>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Search::class.java), emptySet(), "popular")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("PopularSuggestedPayload").append(')')
    }

  override fun fromJson(reader: JsonReader): PopularSuggestedPayload {
    reader.beginObject()
    var popular: List<Search>? = null
    var suggested: List<Search>? = null
    // A repeated key replaces the list read earlier for it.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Unknown property: skip its name and value
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> popular = listOfSearchAdapter.fromJson(reader) ?: throw Util.unexpectedNull("popular", "popular",
            reader)
        1 -> suggested = listOfSearchAdapter.fromJson(reader) ?: throw Util.unexpectedNull("suggested",
            "suggested", reader)
      }
    }
    reader.endObject()
    // An empty list is accepted. Only an absent key reaches missingProperty here, because an
    // explicit null was already rejected inside the loop.
    return PopularSuggestedPayload(
        popular = popular ?: throw Util.missingProperty("popular", "popular", reader),
        suggested = suggested ?: throw Util.missingProperty("suggested", "suggested", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PopularSuggestedPayload?) {
    // A null payload throws rather than being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("popular")
    listOfSearchAdapter.toJson(writer, value_.popular)
    writer.name("suggested")
    listOfSearchAdapter.toJson(writer, value_.suggested)
    writer.endObject()
  }
}
