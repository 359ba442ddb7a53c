/*
 * Converts Date values to and from JSON strings for Moshi, using a fixed English-locale pattern
 * that ends in a numeric zone offset.
 */
package com.velreria.app.data

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateAdapter {
  @FromJson
  fun fromJson(value: String): Date {
    // A string that does not match the pattern makes parse throw ParseException.
    return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH).parse(value)
  }

  @ToJson
  fun toJson(value: Date): String {
    return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH).format(value)
  }
}
