/*
 * Converts BigDecimal values to and from JSON strings for Moshi, writing plain digits without
 * exponent notation.
 */
package com.velreria.app.data

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigDecimal

object BigDecimalAdapter {
  @FromJson
  fun fromJson(value: String): BigDecimal {
    return BigDecimal(value)
  }

  @ToJson
  fun toJson(value: BigDecimal): String {
    return value.toPlainString()
  }
}
