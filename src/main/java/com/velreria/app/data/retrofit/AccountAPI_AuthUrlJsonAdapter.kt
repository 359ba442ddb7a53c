/*
 * Converts AccountAPI.AuthUrl to and from a JSON object holding one optional auth_url string.
 * Reading records in a bit mask whether the key was seen and passes that mask to the type's
 * default-argument constructor. An absent key therefore keeps the constructor's default, while a
 * present key sets the field even when its value is null. Writing hands the key and its value to
 * the writer.
 */
package com.velreria.app.data.retrofit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AccountAPI_AuthUrlJsonAdapter(moshi: Moshi) : JsonAdapter<AccountAPI.AuthUrl>() {
  private val options: JsonReader.Options = JsonReader.Options.of("auth_url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "authUrl")

  /**
   * Caches the reflective constructor lookup. Concurrent first calls may each do the lookup, and
   * whichever result is stored is reused afterwards.
   */
  @Volatile
  private var constructorRef: Constructor<AccountAPI.AuthUrl>? = null

  override fun fromJson(reader: JsonReader): AccountAPI.AuthUrl {
    var authUrl: String? = null
    // Each cleared bit marks a parameter that was read; set bits take the default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            authUrl = nullableStringAdapter.fromJson(reader)
            // Clearing bit 0 turns -1 into -2 (0xfffffffe), which tells the constructor to use
            // authUrl rather than its default.
            mask0 = mask0 and 0xfffffffe.toInt()
          }
        -1 -> {
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<AccountAPI.AuthUrl> = this.constructorRef
        ?: AccountAPI.AuthUrl::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The trailing null fills the marker parameter of the default-argument constructor found
    // above.
    return localConstructor.newInstance(
        authUrl,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: AccountAPI.AuthUrl?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("auth_url")
    nullableStringAdapter.toJson(writer, value.authUrl)
    writer.endObject()
  }

  override fun toString(): String {
    // Capacity 40 is the exact result length: 21 prefix characters, 18 for the type name and 1
    // closing parenthesis.
    val sb = StringBuilder(40)
    sb.append("GeneratedJsonAdapter(").append("AccountAPI.AuthUrl").append(')')
    return sb.toString()
  }
}
