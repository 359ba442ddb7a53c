/*
 * Maps a TotalPrice to and from a JSON object with keys "title" and "price_string", both nullable
 * strings. fromJson records in a bit mask which keys appeared. It then builds the object through a
 * constructor that is found by reflection on first use and cached in constructorRef.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TotalPriceJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TotalPrice>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "price_string")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * Volatile makes a constructor cached by one thread visible to the others.
   */
  @Volatile
  private var constructorRef: Constructor<TotalPrice>? = null

  /**
   * Capacity 32 is the exact length: 21 for the prefix, 10 for the name and 1 for the closing
   * bracket.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("TotalPrice").append(')') }

  public override fun fromJson(reader: JsonReader): TotalPrice {
    var title: String? = null
    var priceString: String? = null
    // Each field read clears its bit; fields still set take the constructor's default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          priceString = nullableStringAdapter.fromJson(reader)
          // Example: if only "price_string" is present, mask0 ends as -3, so bit 0 stays set and
          // title is defaulted; an explicit JSON null still clears its bit and passes null.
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
    val localConstructor: Constructor<TotalPrice> = this.constructorRef
        ?: TotalPrice::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
    // The trailing null fills the constructor's marker parameter.
    return localConstructor.newInstance(
        title,
        priceString,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: TotalPrice?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("price_string")
    nullableStringAdapter.toJson(writer, value.priceString)
    writer.endObject()
  }
}
