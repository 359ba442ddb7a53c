/*
 * Converts MarketingWrapper objects to and from a JSON object with the keys id, type, created_at
 * and item, handing each value to an adapter obtained from the Moshi instance. fromJson records
 * which keys appeared in a bit mask. It passes the values and that mask to a constructor that is
 * looked up by reflection once and then cached, so absent keys fall back to the class's own
 * defaults. toJson always writes all four keys in a fixed order, with null values rendered by the
 * sub-adapters.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MarketingWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<MarketingWrapper>() {
  /**
   * selectName returns the index in this list, so cases 0 to 3 in fromJson must stay in the same
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "created_at", "item")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  /**
   * One adapter serves both type and created_at.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

  private val nullableMarketingAdapter: JsonAdapter<Marketing?> = moshi.adapter(Marketing::class.java,
      emptySet(), "item")

  /**
   * Filled on the first fromJson call. Volatile makes a constructor stored by one thread visible
   * to the others, and a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<MarketingWrapper>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("MarketingWrapper").append(')') }

  override fun fromJson(reader: JsonReader): MarketingWrapper {
    reader.beginObject()
    // -1 has every bit set, which means every property is absent. Bit 0 is id, 1 is type, 2 is
    // created_at and 3 is item. For example, if only id and item appear, the mask ends as -1 with
    // ~1 and ~8 cleared, which is -10.
    var mask0 = -1
    var id: Long? = null
    var type: String? = null
    var createdAt: String? = null
    var item: Marketing? = null
    while (reader.hasNext()) {
      // A cleared mask bit tells the default constructor that the property was present
      when (reader.selectName(options)) {
        0 -> {
          id = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          item = nullableMarketingAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown keys are dropped along with their values, so parsing continues at the next
          // key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<MarketingWrapper> = this.constructorRef
        ?: MarketingWrapper::class.java.getDeclaredConstructor(Long::class.javaObjectType,
            String::class.java, String::class.java, Marketing::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker parameter that comes after the mask.
    return localConstructor.newInstance(
        id,
        type,
        createdAt,
        item,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: MarketingWrapper?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value.id)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value.createdAt)
    writer.name("item")
    nullableMarketingAdapter.toJson(writer, value.item)
    writer.endObject()
  }
}
