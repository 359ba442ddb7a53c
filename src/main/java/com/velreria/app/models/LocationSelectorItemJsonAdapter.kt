/*
 * Converts LocationSelectorItem to and from a JSON object with the keys id, name and subregions
 * using Moshi. fromJson reads each known key with an adapter for its type and records in mask0
 * which keys were present. It then builds the object through a reflected constructor that also
 * takes that mask. toJson writes all three keys back in a fixed order. The constructor found by
 * reflection is cached in constructorRef and reused on later calls.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationSelectorItemJsonAdapter(moshi: Moshi) : JsonAdapter<LocationSelectorItem>() {
  /**
   * Each name's position here is the index that selectName returns, so the branches in fromJson
   * must follow this same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "subregions")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "subregions")

  /**
   * The field is volatile so that a constructor cached by one thread is visible to other threads.
   * If two threads miss the cache at once, each looks the constructor up, and both get the same
   * one.
   */
  @Volatile
  private var constructorRef: Constructor<LocationSelectorItem>? = null

  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("LocationSelectorItem").append(')')
  }

  override fun fromJson(reader: JsonReader): LocationSelectorItem {
    // All bits start set, and reading a key clears that key's bit. For example, {"id":5} clears
    // only bit 0, so the bits for name and subregions stay set and those fields get their
    // defaults.
    var mask0 = -1
    var id: Long = 0
    var name: String? = null
    var subregions: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a non-null field throws a JsonDataException that names the
          // field and the JSON path.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          subregions = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subregions",
              "subregions", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The synthetic defaults constructor fills in every field whose bit is still set in mask0.
    val localConstructor: Constructor<LocationSelectorItem> = this.constructorRef
        ?: LocationSelectorItem::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The final null argument fills the marker parameter.
    return localConstructor.newInstance(
        id,
        name,
        subregions,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: LocationSelectorItem?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("subregions")
    booleanAdapter.toJson(writer, value.subregions)
    writer.endObject()
  }
}
