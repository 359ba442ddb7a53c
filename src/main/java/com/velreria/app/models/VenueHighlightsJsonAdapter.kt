/*
 * Converts VenueHighlights to and from a JSON object with the keys "title" and "description",
 * passing each value to an adapter obtained from the Moshi instance. fromJson accepts the keys in
 * any order and records which ones appeared in a bitmask. It then builds the object through
 * Kotlin's default-argument constructor, so any absent key takes the class default. toJson always
 * writes both keys.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VenueHighlightsJsonAdapter(moshi: Moshi) :
  JsonAdapter<VenueHighlights>() {
  /**
   * The position in this list is what selectName returns: 0 for title and 1 for description.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "description")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableListOfHighlightDescriptionAdapter:
      JsonAdapter<List<HighlightDescription>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HighlightDescription::class.java),
      emptySet(), "description")

  /**
   * Looked up once by reflection and then reused; if two threads race on the first lookup, both
   * store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<VenueHighlights>? = null


  override fun toString(): String =
      buildString(37) {
          append("GeneratedJsonAdapter(").append("VenueHighlights").append(')')
       }


  override fun fromJson(reader: JsonReader): VenueHighlights {
      var title: String? = null
      var description: List<HighlightDescription>? = null
      reader.beginObject()
      // Every bit starts set, which means "use the default", and reading key i clears bit i.
      // Reading only "title" leaves 0xfffffffe, so description still takes its default.
      var mask0 = -1
      while (reader.hasNext()) {
           when (reader.selectName(options)) {
          0 -> {
               // An explicit JSON null is kept as null and still clears the bit, so it overrides
               // the class default.
               title = nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0xfffffffe.toInt()
          }
          1 -> {
               description = nullableListOfHighlightDescriptionAdapter.fromJson(reader)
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
       // Reflectively invoke the synthetic defaults constructor.
       @Suppress("UNCHECKED_CAST")
       val localConstructor: Constructor<VenueHighlights> =
          this.constructorRef ?:
        VenueHighlights::class.java.getDeclaredConstructor(String::class.java,
        List::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
       return localConstructor.newInstance(title, description, mask0, null)
  }


  override fun toJson(writer: JsonWriter, value: VenueHighlights?) {
      if (value == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("title")
      nullableStringAdapter.toJson(writer, value.title)
      writer.name("description")
      nullableListOfHighlightDescriptionAdapter.toJson(writer, value.description)
      writer.endObject()
  }
}
