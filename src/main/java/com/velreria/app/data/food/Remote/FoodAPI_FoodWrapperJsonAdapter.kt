/*
 * Converts FoodAPI.FoodWrapper to and from a JSON object with the keys food and user_flags through
 * Moshi. Each value goes to a sub-adapter looked up once at construction, and the wrapper is built
 * only after the whole object is consumed. Both fields are required: reading fails on an explicit
 * null or an absent key, and writing emits both keys in a fixed order.
 */
package com.velreria.app.data.food.Remote

import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.models.Food
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class FoodAPI_FoodWrapperJsonAdapter(moshi: Moshi) :
        JsonAdapter<FoodAPI.FoodWrapper>() {
  /**
   * Key order fixes the indexes selectName returns: 0 for food, 1 for user_flags, and -1 for any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("food", "user_flags")

  private val foodAdapter: JsonAdapter<Food> = moshi.adapter(Food::class.java, emptySet(), "food")

  private val userFlagsAdapter: JsonAdapter<AccountAPI.UserFlags> =
      moshi.adapter(AccountAPI.UserFlags::class.java, emptySet(), "userFlags")

  override fun fromJson(reader: JsonReader): FoodAPI.FoodWrapper {
    reader.beginObject()
    var food: Food? = null
    var userFlags: AccountAPI.UserFlags? = null
    // A repeated key overwrites the earlier value, so the last occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            food = foodAdapter.fromJson(reader)
            if (food == null) {
              // An explicit null fails here at once, while an absent key is caught only after
              // endObject.
              throw Util.unexpectedNull("food", "food", reader)
            }
          }
        1 -> {
            userFlags = userFlagsAdapter.fromJson(reader)
            if (userFlags == null) {
              throw Util.unexpectedNull("userFlags", "user_flags", reader)
            }
          }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    return FoodAPI.FoodWrapper(
        food = food ?: throw Util.missingProperty("food", "food", reader),
        userFlags = userFlags ?: throw Util.missingProperty("userFlags", "user_flags", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FoodAPI.FoodWrapper?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("food")
    foodAdapter.toJson(writer, value.food)
    writer.name("user_flags")
    userFlagsAdapter.toJson(writer, value.userFlags)
    writer.endObject()
  }

  override fun toString(): String {
    // Capacity 41 matches the result: 21 characters of prefix, 19 of type name and the closing
    // parenthesis.
    val sb = StringBuilder(41)
    sb.append("GeneratedJsonAdapter(").append("FoodAPI.FoodWrapper").append(')')
    return sb.toString()
  }
}
