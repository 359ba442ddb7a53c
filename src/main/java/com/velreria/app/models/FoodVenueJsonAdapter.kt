/*
 * Converts FoodVenue objects to and from JSON objects whose thirteen keys all hold nullable
 * strings. fromJson reads the keys in any order using the options table and records in a bit mask
 * which ones appeared. It then builds the object through a reflected constructor, which is looked
 * up once and kept in constructorRef. toJson writes the same thirteen keys back in a fixed order,
 * so snake_case keys such as unit_number map to camelCase properties in both directions.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class FoodVenueJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FoodVenue>() {
  /**
   * The position of each name in this list is the value selectName returns, so the order must
   * match the when branches in fromJson and the bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "latitude", "longitude",
      "street", "zipcode", "unit_number", "building_name", "city", "state", "country",
      "opening_hours", "phone", "website")

  /**
   * One String adapter serves all thirteen fields, since every field is a nullable string.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<FoodVenue>? = null

  /**
   * Capacity 31 equals the length of the finished label.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("FoodVenue").append(')') }

  public override fun fromJson(reader: JsonReader): FoodVenue {
    var name: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var street: String? = null
    var zipCode: String? = null
    var unitNumber: String? = null
    var buildingName: String? = null
    var city: String? = null
    var state: String? = null
    var country: String? = null
    var openingHours: String? = null
    var phone: String? = null
    var website: String? = null
    // Starts with all 32 bits set, and each key found clears its own bit, from bit 0 for name up
    // to bit 12 for website. Bits still set tell the constructor to use that parameter's default.
    // For input holding only name and city, the mask ends as 0xffffff7e.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          // A key present with an explicit null value still clears its bit, so null is passed
          // instead of the default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          latitude = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          longitude = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          street = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          zipCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          unitNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          buildingName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          city = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          state = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          country = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          openingHours = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          phone = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          website = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Read once into a local so that the null check and the call use the same value.
    val localConstructor: Constructor<FoodVenue>? = constructorRef
    return if (localConstructor == null) {
      // Takes the thirteen strings plus the Int mask and the default-argument marker, which is the
      // shape of the Kotlin constructor that fills defaults from mask bits.
      val constructor = FoodVenue::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      // The marker argument is always null; only its type matters for selecting the constructor.
      constructor.newInstance(name, latitude, longitude, street, zipCode, unitNumber, buildingName,
          city, state, country, openingHours, phone, website, mask0, null)
    } else {
      localConstructor.newInstance(name, latitude, longitude, street, zipCode, unitNumber,
          buildingName, city, state, country, openingHours, phone, website, mask0, null)
    }
  }

  /**
   * A null value throws instead of being written as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value: FoodVenue?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is passed to the writer in the same order as options, whether it is null or
    // not.
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("latitude")
    nullableStringAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    nullableStringAdapter.toJson(writer, value.longitude)
    writer.name("street")
    nullableStringAdapter.toJson(writer, value.street)
    writer.name("zipcode")
    nullableStringAdapter.toJson(writer, value.zipCode)
    writer.name("unit_number")
    nullableStringAdapter.toJson(writer, value.unitNumber)
    writer.name("building_name")
    nullableStringAdapter.toJson(writer, value.buildingName)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value.city)
    writer.name("state")
    nullableStringAdapter.toJson(writer, value.state)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value.country)
    writer.name("opening_hours")
    nullableStringAdapter.toJson(writer, value.openingHours)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value.phone)
    writer.name("website")
    nullableStringAdapter.toJson(writer, value.website)
    writer.endObject()
  }
}
