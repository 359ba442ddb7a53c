/*
 * Turns a JSON object into a BeyondHeader and back. fromJson records which of the three known keys
 * were present in a bit mask. It then builds the object through the Kotlin defaults constructor,
 * found by reflection, so absent keys keep the class's empty-string defaults. toJson writes the
 * keys in a fixed order.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BeyondHeaderJsonAdapter(moshi: Moshi) : JsonAdapter<BeyondHeader>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title",
      "cta_string", "image_url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * Caches the reflective constructor lookup so it runs at most once per adapter. It is volatile
   * so other threads see the cached value; two threads racing may each do the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<BeyondHeader>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"BeyondHeader"})"

  override fun fromJson(reader: JsonReader): BeyondHeader {
    var title: String? = null
    var ctaString: String? = null
    var imageUrl: String? = null
    // Every set bit in mask0 tells the defaults constructor to use the default for that parameter.
    // Bit 0 is title, bit 1 is ctaString and bit 2 is imageUrl.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          title = nullableStringAdapter.fromJson(reader)
          // Clears bit 0 even when the JSON value is null, so an explicit "title": null yields a
          // null title rather than the default "".
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          ctaString = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          imageUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor.
    @Suppress("UNCHECKED_CAST", "RedundantSuppression")
    val localConstructor: Constructor<BeyondHeader> = this.constructorRef ?:
        BeyondHeader::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    // Example: for {"title":"A"} only bit 0 is cleared, so mask0 stays ...fffe and ctaString and
    // imageUrl take their default "". The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        title,
        ctaString,
        imageUrl,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: BeyondHeader?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("cta_string")
    nullableStringAdapter.toJson(writer, value.ctaString)
    writer.name("image_url")
    nullableStringAdapter.toJson(writer, value.imageUrl)
    writer.endObject()
  }
}
