/*
 * Converts AccountAPI.AuthorizedApplicationsUrl to and from a JSON object with one optional
 * authorized_applications_url string. Reading notes in a bit mask whether that key appeared and
 * builds the object through its default-argument constructor, whose reflective lookup is cached in
 * constructorRef. Writing hands the single key and its value to the writer.
 */
package com.velreria.app.data.retrofit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AccountAPI_AuthorizedApplicationsUrlJsonAdapter(moshi: Moshi) :
    JsonAdapter<AccountAPI.AuthorizedApplicationsUrl>() {
  /**
   * Only authorized_applications_url is matched. selectName gives 0 for it and -1 for every other
   * key, which is then skipped together with its value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("authorized_applications_url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "authorizedApplicationsUrl")

  @Volatile
  private var constructorRef: Constructor<AccountAPI.AuthorizedApplicationsUrl>? = null

  override fun fromJson(reader: JsonReader): AccountAPI.AuthorizedApplicationsUrl {
    var authorizedApplicationsUrl: String? = null
    // Each cleared bit marks a parameter that was read; set bits take the default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            authorizedApplicationsUrl = nullableStringAdapter.fromJson(reader)
            // With the key present, mask0 ends as -2, so the read value reaches the constructor
            // whether or not it is null. Without the key, mask0 stays -1 and the default is used.
            mask0 = mask0 and 0xfffffffe.toInt()
          }
        -1 -> {
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<AccountAPI.AuthorizedApplicationsUrl> = this.constructorRef
        ?: AccountAPI.AuthorizedApplicationsUrl::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    return localConstructor.newInstance(
        authorizedApplicationsUrl,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: AccountAPI.AuthorizedApplicationsUrl?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("authorized_applications_url")
    nullableStringAdapter.toJson(writer, value.authorizedApplicationsUrl)
    writer.endObject()
  }

  override fun toString(): String {
    // Capacity 58 is the exact length of the returned text: 21 prefix characters, 36 for the type
    // name and 1 closing parenthesis.
    val sb = StringBuilder(58)
    sb.append("GeneratedJsonAdapter(").append("AccountAPI.AuthorizedApplicationsUrl").append(')')
    return sb.toString()
  }
}
