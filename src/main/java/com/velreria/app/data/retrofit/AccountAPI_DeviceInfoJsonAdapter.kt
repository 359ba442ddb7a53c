/*
 * Converts AccountAPI.DeviceInfo to and from a JSON object with optional device_token and
 * device_type strings, sharing one nullable string adapter for both. Reading collects both values,
 * tracks parameters in a bit mask and builds the object through its default-argument constructor.
 * The lookup for that constructor is cached in constructorRef. Writing passes both keys to the
 * writer in a fixed order.
 */
package com.velreria.app.data.retrofit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AccountAPI_DeviceInfoJsonAdapter(moshi: Moshi) :
        JsonAdapter<AccountAPI.DeviceInfo>() {
  /**
   * selectName yields 0 for device_token, 1 for device_type and -1 for unknown keys, which are
   * skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_token", "device_type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "deviceToken")

  @Volatile
  private var constructorRef: Constructor<AccountAPI.DeviceInfo>? = null

  override fun fromJson(reader: JsonReader): AccountAPI.DeviceInfo {
    var deviceToken: String? = null
    var deviceType: String? = null
    // Each cleared bit marks a parameter that was read; set bits take the default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            deviceToken = nullableStringAdapter.fromJson(reader)
          }
        1 -> {
            deviceType = nullableStringAdapter.fromJson(reader)
            // 0xfffffffd clears bit 1, which belongs to the second constructor parameter: reading
            // device_type turns -1 into -3.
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
    val localConstructor: Constructor<AccountAPI.DeviceInfo> = this.constructorRef
        ?: AccountAPI.DeviceInfo::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // Argument order must match the lookup above: the two strings, then the mask, then null for
    // the marker parameter.
    return localConstructor.newInstance(
        deviceToken,
        deviceType,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: AccountAPI.DeviceInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_token")
    nullableStringAdapter.toJson(writer, value.deviceToken)
    writer.name("device_type")
    nullableStringAdapter.toJson(writer, value.deviceType)
    writer.endObject()
  }

  override fun toString(): String {
    // 43 is the exact result length: 21 prefix characters, 21 for AccountAPI.DeviceInfo and 1
    // closing parenthesis.
    val sb = StringBuilder(43)
    sb.append("GeneratedJsonAdapter(").append("AccountAPI.DeviceInfo").append(')')
    return sb.toString()
  }
}
