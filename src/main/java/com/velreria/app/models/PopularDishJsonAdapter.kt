/*
 * Converts PopularDish to and from JSON with Moshi. options lists the six JSON keys, and
 * selectName returns an index into it that picks the delegate adapter for each field. fromJson
 * gathers values into locals and then builds one PopularDish. toJson writes the six keys in a
 * fixed order, each through the same delegate adapter that reads it.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PopularDishJsonAdapter(moshi: Moshi) : JsonAdapter<PopularDish>() {
  /**
   * The index order here must match the when branches in fromJson, from 0 for id through 5 for
   * venue.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "image", "reviews_count",
      "formatted_price", "venue")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, emptySet(), "image")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "reviews")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "dishPrice")

  private val nullableVenueAdapter: JsonAdapter<Venue?> = moshi.adapter(Venue::class.java, emptySet(), "venue")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PopularDish").append(')')
    }

  override fun fromJson(reader: JsonReader): PopularDish {
    reader.beginObject()
    // id and reviews start at 0, so a missing key gives 0, the same as the constructor defaults.
    // An explicit JSON null for either one throws unexpectedNull.
    var id: Long = 0
    // name stays null until its key is read. A null after the loop means the key never appeared,
    // which triggers missingProperty.
    var name: String? = null
    var image: Image? = null
    var reviews: Int = 0
    var dishPrice: String? = null
    var venue: Venue? = null
    // If a key appears twice, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Unknown property: skip its name and value
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        // The nullable fields accept JSON null and keep null.
        2 -> image = nullableImageAdapter.fromJson(reader)
        3 -> reviews = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reviews", "reviews_count",
            reader)
        4 -> dishPrice = nullableStringAdapter.fromJson(reader)
        5 -> venue = nullableVenueAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // For example, {"name":"Soup"} yields id 0, reviews 0 and a null image, price and venue.
    return PopularDish(
        id = id,
        name = name ?: throw Util.missingProperty("name", "name", reader),
        image = image,
        reviews = reviews,
        dishPrice = dishPrice,
        venue = venue
    )
  }

  override fun toJson(writer: JsonWriter, value_: PopularDish?) {
    // A null value throws instead of being written. Callers that must write null wrap this adapter
    // with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("image")
    nullableImageAdapter.toJson(writer, value_.image)
    writer.name("reviews_count")
    intAdapter.toJson(writer, value_.reviews)
    writer.name("formatted_price")
    nullableStringAdapter.toJson(writer, value_.dishPrice)
    writer.name("venue")
    nullableVenueAdapter.toJson(writer, value_.venue)
    writer.endObject()
  }
}
