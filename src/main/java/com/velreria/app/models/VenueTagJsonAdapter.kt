/*
 * Converts VenueTag to and from a JSON object with the keys name and type. fromJson records in a
 * bit mask which keys it has seen, then passes the values and the mask to VenueTag's
 * defaults-aware constructor. That constructor is found by reflection and cached, so a missing key
 * keeps its empty-string default while an explicit null stays null. toJson writes both keys in a
 * fixed order.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VenueTagJsonAdapter(moshi: Moshi) : JsonAdapter<VenueTag>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "type")
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<VenueTag>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("VenueTag").append(')')
    }

  override fun fromJson(reader: JsonReader): VenueTag {
    var name: String? = null
    var type: String? = null
    // When every bit is set, every parameter takes its default; clearing bit 0 or bit 1 marks name
    // or type as read. For {"type":"bar"} the mask ends as 0xfffffffd, so name becomes "" and type
    // becomes "bar".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val constructorRef = this.constructorRef
        ?: VenueTag::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return constructorRef.newInstance(name, type, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: VenueTag?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
