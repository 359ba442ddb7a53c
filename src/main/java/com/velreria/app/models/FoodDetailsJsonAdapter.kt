/*
 * Converts FoodDetails to and from JSON objects with Moshi's streaming reader and writer. Decoding
 * matches each key against a fixed options table and hands the value to a nested adapter for its
 * type. It records in a bit mask which fields appeared, and that mask drives the Kotlin defaults
 * constructor, which is looked up by reflection once and cached. Encoding writes all ten keys in
 * declaration order. The three nested adapters are taken from the Moshi instance at construction,
 * so that instance must be able to supply one for FoodVenue.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FoodDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<FoodDetails>() {
    /**
     * Null until the first fromJson call. Volatile, so a constructor stored by one thread is seen
     * by the others, though two threads may each look it up once.
     */
    @Volatile
    private var constructorRef: Constructor<FoodDetails>? = null

    /**
     * The key order here fixes the indices that selectName returns, and both the when branches and
     * the mask bits depend on them, so a reorder must change all three together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "description", "box_id", "box_name", "date", "meal_type", "location_is_private", "s3_key", "venue", "venue_id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableFoodVenueAdapter: JsonAdapter<FoodVenue?> = moshi.adapter(FoodVenue::class.java, emptySet(), "venue")

    /**
     * Uses the boxed Long type, so a JSON null yields null rather than failing as a primitive
     * would.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "venueId")

    override fun toString(): String = "GeneratedJsonAdapter(FoodDetails)"

    /**
     * Fails unless the next token starts an object. A key that appears twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): FoodDetails {
        reader.beginObject()
        var name: String? = null
        var description: String? = null
        var boxId: String? = null
        var boxName: String? = null
        var date: String? = null
        var mealType: String? = null
        var locationIsPrivate: String? = null
        var s3Key: String? = null
        var venue: FoodVenue? = null
        var venueId: Long? = null
        // Each read field clears its bit, so the default constructor keeps only defaults for absent fields
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    boxId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    boxName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    date = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    mealType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    locationIsPrivate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    s3Key = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    venue = nullableFoodVenueAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    venueId = nullableLongAdapter.fromJson(reader)
                    // Example: JSON holding only name and venue_id clears bits 0 and 9, leaving
                    // mask0 as 0xfffffdfe, so the other eight properties take their defaults.
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        // The parameter list must mirror FoodDetails' ten properties in order, followed by the Int
        // mask and the marker type, or getDeclaredConstructor throws.
        val localConstructor: Constructor<FoodDetails> = this.constructorRef
                ?: FoodDetails::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, FoodVenue::class.java, Long::class.javaObjectType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter. Properties whose mask bit is still set get
        // their declared default instead of the value passed.
        return localConstructor.newInstance(name, description, boxId, boxName, date, mealType, locationIsPrivate,
                s3Key, venue, venueId, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: FoodDetails?) {
        // Null is refused here. Callers that want null output must wrap this adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each key is written even when its property is null, and the writer's serializeNulls
        // setting decides whether those null entries appear in the output.
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("box_id")
        nullableStringAdapter.toJson(writer, value.boxId)
        writer.name("box_name")
        nullableStringAdapter.toJson(writer, value.boxName)
        writer.name("date")
        nullableStringAdapter.toJson(writer, value.date)
        writer.name("meal_type")
        nullableStringAdapter.toJson(writer, value.mealType)
        writer.name("location_is_private")
        nullableStringAdapter.toJson(writer, value.locationIsPrivate)
        writer.name("s3_key")
        nullableStringAdapter.toJson(writer, value.s3Key)
        writer.name("venue")
        nullableFoodVenueAdapter.toJson(writer, value.venue)
        writer.name("venue_id")
        nullableLongAdapter.toJson(writer, value.venueId)
        writer.endObject()
    }
}
