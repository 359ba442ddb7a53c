/*
 * Converts AccountAPI.LoginInfo to and from a JSON object with optional email, password, fb_token
 * and google_id_token strings, all read and written through one nullable string adapter. Reading
 * clears one mask bit per key seen and passes the mask to the default-argument constructor, so
 * only absent keys fall back to the type's defaults. The reflective constructor lookup runs once
 * and is then reused from constructorRef. Writing passes all four keys to the writer in a fixed
 * order.
 */
package com.velreria.app.data.retrofit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AccountAPI_LoginInfoJsonAdapter(moshi: Moshi) :
        JsonAdapter<AccountAPI.LoginInfo>() {
  /**
   * The index from selectName equals the position in this list and picks the mask bit: email 0,
   * password 1, fb_token 2, google_id_token 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "password", "fb_token",
            "google_id_token")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  @Volatile
  private var constructorRef: Constructor<AccountAPI.LoginInfo>? = null

  override fun fromJson(reader: JsonReader): AccountAPI.LoginInfo {
    // Each cleared bit marks a parameter that was read; set bits take the default value.
    var mask0 = -1
    var email: String? = null
    var password: String? = null
    var fbToken: String? = null
    var googleIdToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            email = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffe.toInt()
          }
        1 -> {
            password = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
          }
        2 -> {
            fbToken = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffb.toInt()
          }
        3 -> {
            googleIdToken = nullableStringAdapter.fromJson(reader)
            // With all four keys present, mask0 ends as -16 (0xfffffff0). With only email and
            // password it ends as -4, so the two token fields take their defaults.
            mask0 = mask0 and 0xfffffff7.toInt()
          }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    // The parameter types must line up with the newInstance call below: four strings, the int
    // mask, then the marker type.
    val localConstructor: Constructor<AccountAPI.LoginInfo> = this.constructorRef
        ?: AccountAPI.LoginInfo::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    return localConstructor.newInstance(
        email,
        password,
        fbToken,
        googleIdToken,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: AccountAPI.LoginInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("password")
    nullableStringAdapter.toJson(writer, value.password)
    writer.name("fb_token")
    nullableStringAdapter.toJson(writer, value.fbToken)
    writer.name("google_id_token")
    nullableStringAdapter.toJson(writer, value.googleIdToken)
    writer.endObject()
  }

  override fun toString(): String {
    // 42 is the exact result length: 21 prefix characters, 20 for AccountAPI.LoginInfo and 1
    // closing parenthesis.
    val sb = StringBuilder(42)
    sb.append("GeneratedJsonAdapter(").append("AccountAPI.LoginInfo").append(')')
    return sb.toString()
  }
}
