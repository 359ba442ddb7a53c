/*
 * Converts Instagram objects to and from JSON objects keyed id, token and import_enabled. fromJson
 * reads each known key into a local and clears that field's bit in a mask. It then builds the
 * result through a reflected constructor that takes the values plus the mask, so keys never seen
 * take the class's declared defaults. The constructor lookup is cached in constructorRef. toJson
 * writes the same three keys in a fixed order.
 */
package com.velreria.app.models.shared

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InstagramJsonAdapter(moshi: Moshi) : JsonAdapter<com.velreria.app.models.shared.Instagram>() {
  /**
   * Positions 0 to 2 are what selectName returns in fromJson and must match the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "token", "import_enabled")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "instagramId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
      "isInstagramImportEnabled")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Instagram").append(')') }

  @Volatile
  private var constructorRef: Constructor<com.velreria.app.models.shared.Instagram>? = null

  override fun fromJson(reader: JsonReader): com.velreria.app.models.shared.Instagram {
    var instagramId: String? = null
    var instagramToken: String? = null
    var isInstagramImportEnabled: Boolean = false
    // Each field read clears its bit; bits still set tell the constructor to use its default value.
    var mask1 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys return -1 and are skipped with their values; a repeated key overwrites the
      // earlier one.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          instagramId = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        1 -> {
          instagramToken = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffd.toInt()
        }
        2 -> {
          // A JSON null here raises an error naming the property and key, whereas a null id or
          // token stays null.
          isInstagramImportEnabled = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isInstagramImportEnabled", "import_enabled", reader)
          mask1 = mask1 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<com.velreria.app.models.shared.Instagram> =
        constructorRef ?: com.velreria.app.models.shared.Instagram::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { constructorRef = it }
    // Example: with only token present, mask1 ends as 0xfffffffd (-3), so id and import_enabled
    // use their defaults; the last null fills the marker parameter.
    return localConstructor.newInstance(instagramId, instagramToken, isInstagramImportEnabled, mask1, null)
  }

  override fun toJson(writer: JsonWriter, value_: com.velreria.app.models.shared.Instagram?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.instagramId)
    writer.name("token")
    nullableStringAdapter.toJson(writer, value_.instagramToken)
    writer.name("import_enabled")
    booleanAdapter.toJson(writer, value_.isInstagramImportEnabled)
    writer.endObject()
  }
}
