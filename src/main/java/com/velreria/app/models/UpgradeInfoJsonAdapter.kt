/*
 * Reads and writes UpgradeInfo as a JSON object with keys "upgrade_available" and "required". One
 * boxed Boolean adapter serves both fields. fromJson skips unknown keys and leaves any key that
 * never appears as null. Because no field has a default, it calls the constructor directly.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class UpgradeInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UpgradeInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("upgrade_available", "required")

  /**
   * javaObjectType asks for java.lang.Boolean rather than the primitive, so a JSON null can come
   * back as null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "upgradeAvailable")

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("UpgradeInfo").append(')') }

  public override fun fromJson(reader: JsonReader): UpgradeInfo {
    var upgradeAvailable: Boolean? = null
    var required: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> upgradeAvailable = nullableBooleanAdapter.fromJson(reader)
        // A repeated key overwrites the earlier value, and a missing key and an explicit null both
        // end as null.
        1 -> required = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UpgradeInfo(
        upgradeAvailable = upgradeAvailable,
        required = required
    )
  }

  public override fun toJson(writer: JsonWriter, value: UpgradeInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("upgrade_available")
    nullableBooleanAdapter.toJson(writer, value.upgradeAvailable)
    writer.name("required")
    nullableBooleanAdapter.toJson(writer, value.required)
    writer.endObject()
  }
}
