/*
 * Reads and writes HighlightDescription as a JSON object with a single nullable "text" key.
 * fromJson records in a mask whether the key appeared and builds the object through a cached
 * reflected constructor. toJson writes the key back.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class HighlightDescriptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HighlightDescription>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "text")

  @Volatile
  private var constructorRef: Constructor<HighlightDescription>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("HighlightDescription").append(')') }

  public override fun fromJson(reader: JsonReader): HighlightDescription {
    var text: String? = null
    // Bit 0 stays set when "text" is missing, so the constructor applies the default ""; reading
    // the key clears the bit and makes the mask -2.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          text = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Any other key is skipped together with its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<HighlightDescription>? = constructorRef
    return if (localConstructor == null) {
      // Looked up only while constructorRef is still null, then stored for later calls.
      val constructor = HighlightDescription::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      constructor.newInstance(text, mask0, null)
    } else {
      localConstructor.newInstance(text, mask0, null)
    }
  }

  /**
   * Throws on null instead of writing JSON null, and otherwise writes only the "text" key.
   */
  public override fun toJson(writer: JsonWriter, value: HighlightDescription?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    nullableStringAdapter.toJson(writer, value.text)
    writer.endObject()
  }
}
