/*
 * Converts Location objects to and from JSON objects keyed place, city, state and country.
 * fromJson reads each known key through one shared nullable-string adapter and records which keys
 * appeared in a bit mask. It then calls a reflected Location constructor that takes the four
 * values and the mask. toJson writes the four keys back in a fixed order.
 */
package com.velreria.app.models.shared

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationJsonAdapter(moshi: Moshi) : JsonAdapter<com.velreria.app.models.shared.Location>() {
  /**
   * Indices 0 to 3 here are what selectName returns, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("place", "city", "state", "country")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "place")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Location").append(')') }

  /**
   * Filled on the first fromJson call and reused afterwards; concurrent first calls may each
   * perform the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<com.velreria.app.models.shared.Location>? = null

  override fun fromJson(reader: JsonReader): com.velreria.app.models.shared.Location {
    var place: String? = null
    var city: String? = null
    var state: String? = null
    var country: String? = null
    // Each field read clears its bit; bits still set tell the constructor to use its default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unrecognized keys yield -1 and are skipped together with their values.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          place = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          city = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          state = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          country = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<com.velreria.app.models.shared.Location> =
        constructorRef ?: com.velreria.app.models.shared.Location::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { constructorRef = it }
    // Example: for {"city":"Rome"} mask0 ends as 0xfffffffd (-3), so place, state and country get
    // the empty-string defaults. An explicit JSON null for a key yields null, because that key's
    // bit is cleared.
    return localConstructor.newInstance(place, city, state, country, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: com.velreria.app.models.shared.Location?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("place")
    nullableStringAdapter.toJson(writer, value_.place)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value_.city)
    writer.name("state")
    nullableStringAdapter.toJson(writer, value_.state)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value_.country)
    writer.endObject()
  }
}
