/*
 * Converts VenueConditions to and from a JSON object with the keys newly_opened, trending and
 * pending_feedback. Reading walks the object, stores each flag it finds and clears that flag's
 * mask bit. It then calls the class's default-argument constructor, which is found by reflection
 * on first use and cached, so missing flags keep their false defaults. Writing emits all three
 * keys every time, in a fixed order.
 */
package com.velreria.app.models.shared

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VenueConditionsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VenueConditions>() {
  /**
   * The index of each name here is the selectName result that the matching when branch handles.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("newly_opened", "trending",
      "pending_feedback")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isNewlyOpened")

  /**
   * Cached after the first lookup; volatile so that other threads see it once it is stored.
   */
  @Volatile
  private var constructorRef: Constructor<VenueConditions>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("VenueConditions").append(')') }

  override fun fromJson(reader: JsonReader): VenueConditions {
    var isNewlyOpened: Boolean? = false
    var isTrending: Boolean? = false
    var pendingFeedback: Boolean? = false
    // Bits 0 to 2 stand for the three flags, and a set bit means the default is used. For example,
    // {"trending": true} leaves mask0 = -3 (bit 1 cleared), so only isTrending comes from the
    // JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys outside the three known names are skipped along with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null throws JsonDataException rather than being read as false.
          isNewlyOpened = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNewlyOpened",
              "newly_opened", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          isTrending = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isTrending",
              "trending", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          pendingFeedback = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pendingFeedback",
              "pending_feedback", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
      }
    }
    reader.endObject()
    val localConstructorRef = this.constructorRef
    return if (localConstructorRef == null) {
      // Three booleans, the mask int and the marker type form the signature of the synthetic
      // default-argument constructor.
      val constructor = VenueConditions::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The false placeholders for absent keys are ignored because their mask bits remain set.
      constructor.newInstance(isNewlyOpened, isTrending, pendingFeedback, mask0, null)
    } else {
      localConstructorRef.newInstance(isNewlyOpened, isTrending, pendingFeedback, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: VenueConditions?) {
    // Null values throw; wrap the adapter with nullSafe() to write JSON null.
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("newly_opened")
    booleanAdapter.toJson(writer, value_.isNewlyOpened)
    writer.name("trending")
    booleanAdapter.toJson(writer, value_.isTrending)
    writer.name("pending_feedback")
    booleanAdapter.toJson(writer, value_.pendingFeedback)
    writer.endObject()
  }
}
