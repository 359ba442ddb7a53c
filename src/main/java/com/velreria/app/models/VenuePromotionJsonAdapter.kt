/*
 * Converts VenuePromotion to and from a JSON object with nine snake_case keys, each value handled
 * by an adapter from the Moshi instance; the three required string keys share stringAdapter.
 * fromJson accepts the keys in any order, rejects explicit nulls for non-nullable properties and
 * records which keys appeared in a bitmask. It then builds the object through Kotlin's
 * default-argument constructor, so any absent key takes the class default. toJson writes all nine
 * keys in a fixed order.
 */
package com.velreria.app.models

import com.velreria.app.models.shared.ImageUrls
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VenuePromotionJsonAdapter(moshi: Moshi) :
  JsonAdapter<VenuePromotion>() {
  /**
   * selectName returns the position in this list. That same position is the bit cleared in mask0
   * and the constructor argument slot, so the order must match the property order of
   * VenuePromotion.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "promotion_type",
      "description", "claim_instruction", "ended_at", "supporting_website", "image", "venue",
      "velreria_exclusive")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "promotionType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  /**
   * Kept separate from stringAdapter so that an explicit null for ended_at is stored as null
   * instead of being rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "endedAt")

  private val nullableImageUrlsAdapter: JsonAdapter<ImageUrls?> = moshi.adapter(ImageUrls::class.java,
      emptySet(), "image")

  private val nullableVenueAdapter: JsonAdapter<Venue?> = moshi.adapter(Venue::class.java,
      emptySet(), "venue")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "velreriaExclusive")

  /**
   * Resolved on the first decode and reused; concurrent first calls each store the same
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<VenuePromotion>? = null


  override fun toString(): String =
      buildString(36) {
          append("GeneratedJsonAdapter(").append("VenuePromotion").append(')')
       }


  override fun fromJson(reader: JsonReader): VenuePromotion {
      // These zero, false and null starting values are placeholders for absent keys; the
      // constructor ignores each one whose matching mask bit is still set.
      var id: Long = 0
      var promotionType: Int = 0
      var description: String? = null
      var claimInstruction: String? = null
      var endedAt: String? = null
      var supportingWebsite: String? = null
      var image: ImageUrls? = null
      var venue: Venue? = null
      var velreriaExclusive: Boolean = false
      reader.beginObject()
      // Each bit stays set until its key is read. JSON holding only id and venue clears bits 0 and
      // 7: 0xffffffff becomes 0xfffffffe, then 0xffffff7e, so the other seven properties use their
      // defaults.
      var mask0 = -1
      // If a key repeats, the later value overwrites the earlier one.
      while (reader.hasNext()) {
           when (reader.selectName(options)) {
          0 -> {
               // An explicit null for a non-nullable property throws, naming both the Kotlin
               // property and the JSON key.
               id = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("id", "id", reader)
              mask0 = mask0 and 0xfffffffe.toInt()
          }
          1 -> {
               promotionType = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("promotionType", "promotion_type", reader)
              mask0 = mask0 and 0xfffffffd.toInt()
          }
          2 -> {
               description = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("description", "description", reader)
              mask0 = mask0 and 0xfffffffb.toInt()
          }
          3 -> {
               claimInstruction = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("claimInstruction", "claim_instruction", reader)
              mask0 = mask0 and 0xfffffff7.toInt()
          }
          4 -> {
               endedAt = nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0xffffffef.toInt()
          }
          5 -> {
               supportingWebsite = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("supportingWebsite", "supporting_website", reader)
              mask0 = mask0 and 0xffffffdf.toInt()
          }
          6 -> {
               image = nullableImageUrlsAdapter.fromJson(reader)
              mask0 = mask0 and 0xffffffbf.toInt()
          }
          7 -> {
               venue = nullableVenueAdapter.fromJson(reader)
              mask0 = mask0 and 0xffffff7f.toInt()
          }
          8 -> {
               velreriaExclusive = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("velreriaExclusive", "velreria_exclusive", reader)
              mask0 = mask0 and 0xfffffeff.toInt()
          }
          -1 -> {
               // Unknown name, skip it.
               reader.skipName()
               reader.skipValue()
          }
        }
      }
      reader.endObject()
       // Reflectively invoke the synthetic defaults constructor.
       @Suppress("UNCHECKED_CAST")
       val localConstructor: Constructor<VenuePromotion> =
          this.constructorRef ?:
        VenuePromotion::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
        String::class.java, ImageUrls::class.java, Venue::class.java,
        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
       // The trailing null fills the marker parameter, which only gives this constructor a
       // distinct signature.
       return localConstructor.newInstance(
          id,
          promotionType,
          description,
          claimInstruction,
          endedAt,
          supportingWebsite,
          image,
          venue,
          velreriaExclusive,
          mask0,
          null
       )
  }


  override fun toJson(writer: JsonWriter, value: VenuePromotion?) {
      if (value == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Every key is written even when its value is null, leaving the writer's own null setting to
      // decide how nulls appear.
      writer.beginObject()
      writer.name("id")
      longAdapter.toJson(writer, value.id)
      writer.name("promotion_type")
      intAdapter.toJson(writer, value.promotionType)
      writer.name("description")
      stringAdapter.toJson(writer, value.description)
      writer.name("claim_instruction")
      stringAdapter.toJson(writer, value.claimInstruction)
      writer.name("ended_at")
      nullableStringAdapter.toJson(writer, value.endedAt)
      writer.name("supporting_website")
      stringAdapter.toJson(writer, value.supportingWebsite)
      writer.name("image")
      nullableImageUrlsAdapter.toJson(writer, value.image)
      writer.name("venue")
      nullableVenueAdapter.toJson(writer, value.venue)
      writer.name("velreria_exclusive")
      booleanAdapter.toJson(writer, value.velreriaExclusive)
      writer.endObject()
  }
}
