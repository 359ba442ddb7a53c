/*
 * Converts VenueCounts to and from a JSON object with five count keys. fromJson fills the counts
 * it finds and clears one mask bit per key. It then builds the object through the default-argument
 * constructor, which it fetches by reflection once and caches, so any missing count becomes 0.
 * toJson always writes all five keys in the same order as the options list.
 */
package com.velreria.app.models.shared

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VenueCountsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VenueCounts>() {
  /**
   * The when branches 0 to 4 rely on this order, because selectName returns the index of the
   * matched name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("recommendations", "foods",
      "wishes", "guides", "dishes")

  /**
   * One Int adapter is shared by all five fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "recommendationsCount")

  /**
   * Cached after the first lookup; volatile so that every thread sees the stored constructor.
   */
  @Volatile
  private var constructorRef: Constructor<VenueCounts>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("VenueCounts").append(')') }

  override fun fromJson(reader: JsonReader): VenueCounts {
    var recommendationsCount: Int? = 0
    var foodsCount: Int? = 0
    var wishesCount: Int? = 0
    var guidesCount: Int? = 0
    var dishesCount: Int? = 0
    // Each set bit asks for that parameter's default. For example, {"guides": 3, "dishes": 1}
    // clears bits 3 and 4: -1 and ~8 is -9, then -9 and ~16 is -25. Those two counts come from the
    // JSON, and the other three default to 0.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unrecognised key is skipped along with its value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          recommendationsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recommendationsCount",
              "recommendations", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          foodsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("foodsCount",
              "foods", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          wishesCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wishesCount",
              "wishes", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          guidesCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guidesCount",
              "guides", reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          // A JSON null throws rather than defaulting to 0. The mask 0x10 is bit 4, which marks
          // dishes as supplied.
          dishesCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dishesCount",
              "dishes", reader)
          mask0 = mask0 and 0x00000010.inv()
        }
      }
    }
    reader.endObject()
    val localConstructorRef = this.constructorRef
    return if (localConstructorRef == null) {
      // Five ints, the mask int and the marker type match the synthetic constructor Kotlin emits
      // for default arguments.
      val constructor = VenueCounts::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The zero placeholders for absent keys are ignored, since their mask bits are still set.
      constructor.newInstance(recommendationsCount, foodsCount, wishesCount, guidesCount,
          dishesCount, mask0, null)
    } else {
      localConstructorRef.newInstance(recommendationsCount, foodsCount, wishesCount, guidesCount,
          dishesCount, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: VenueCounts?) {
    // A null value throws here, so use nullSafe() to allow JSON null.
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("recommendations")
    intAdapter.toJson(writer, value_.recommendationsCount)
    writer.name("foods")
    intAdapter.toJson(writer, value_.foodsCount)
    writer.name("wishes")
    intAdapter.toJson(writer, value_.wishesCount)
    writer.name("guides")
    intAdapter.toJson(writer, value_.guidesCount)
    writer.name("dishes")
    intAdapter.toJson(writer, value_.dishesCount)
    writer.endObject()
  }
}
