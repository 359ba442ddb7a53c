/*
 * Converts VenuesBoxes to and from JSON, mapping the key lists to boxes and suggested_terms to
 * suggestedTerms. fromJson accepts the keys in any order and hands each value to a list or string
 * adapter that Moshi supplies at construction. It rejects an explicit null with an error, because
 * no field is nullable, and tracks which keys are present in a bit mask. The mask and the values
 * go to VenuesBoxes' defaults-aware constructor, which is looked up by reflection and then cached,
 * so missing keys fall back to empty lists or an empty string. toJson writes all five keys.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VenuesBoxesJsonAdapter(moshi: Moshi) : JsonAdapter<VenuesBoxes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lists", "venues", "users",
      "suggested_terms", "share_url")
  private val listOfBoxAdapter: JsonAdapter<MutableList<Box>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, Box::class.java), emptySet(),
      "boxes")
  private val listOfVenueAdapter: JsonAdapter<List<Venue>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Venue::class.java),
      emptySet(), "venues")
  private val listOfUserAdapter: JsonAdapter<List<User>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, User::class.java),
      emptySet(), "users")
  private val listOfSearchAdapter: JsonAdapter<MutableList<Search>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, Search::class.java),
      emptySet(), "suggestedTerms")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "shareUrl")

  @Volatile
  private var constructorRef: Constructor<VenuesBoxes>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("VenuesBoxes").append(')')
    }

  override fun fromJson(reader: JsonReader): VenuesBoxes {
    var boxes: MutableList<Box>? = null
    var venues: List<Venue>? = null
    var users: List<User>? = null
    var suggestedTerms: MutableList<Search>? = null
    var shareUrl: String? = null
    // Bits 0 to 4 stand for lists, venues, users, suggested_terms and share_url, and a set bit
    // makes the constructor use that field's default. If only venues and share_url are present,
    // the mask becomes 0xffffffed, so boxes, users and suggestedTerms start as empty ArrayLists.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          boxes = listOfBoxAdapter.fromJson(reader)
          // A JSON null throws here instead of falling back to the default, because only an absent
          // key leaves the mask bit set.
          if (boxes == null) {
            throw Util.unexpectedNull("boxes", "lists", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          venues = listOfVenueAdapter.fromJson(reader)
          if (venues == null) {
            throw Util.unexpectedNull("venues", "venues", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          users = listOfUserAdapter.fromJson(reader)
          if (users == null) {
            throw Util.unexpectedNull("users", "users", reader)
          }
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          suggestedTerms = listOfSearchAdapter.fromJson(reader)
          if (suggestedTerms == null) {
            throw Util.unexpectedNull("suggestedTerms", "suggested_terms", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          shareUrl = stringAdapter.fromJson(reader)
          if (shareUrl == null) {
            throw Util.unexpectedNull("shareUrl", "share_url", reader)
          }
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All four list parameters are looked up as MutableList::class.java because Kotlin's List and
    // MutableList both map to java.util.List.
    val constructorRef = this.constructorRef
        ?: VenuesBoxes::class.java.getDeclaredConstructor(MutableList::class.java,
            MutableList::class.java, MutableList::class.java, MutableList::class.java,
            String::class.java, Integer.TYPE!!, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    // The trailing null fills the marker parameter that sets this constructor apart from the plain
    // one.
    return constructorRef.newInstance(boxes, venues, users, suggestedTerms, shareUrl, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: VenuesBoxes?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lists")
    listOfBoxAdapter.toJson(writer, value.boxes)
    writer.name("venues")
    listOfVenueAdapter.toJson(writer, value.venues)
    writer.name("users")
    listOfUserAdapter.toJson(writer, value.users)
    writer.name("suggested_terms")
    listOfSearchAdapter.toJson(writer, value.suggestedTerms)
    writer.name("share_url")
    stringAdapter.toJson(writer, value.shareUrl)
    writer.endObject()
  }
}
