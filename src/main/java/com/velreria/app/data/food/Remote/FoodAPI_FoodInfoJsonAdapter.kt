/*
 * Reads and writes FoodAPI.FoodInfo as JSON through Moshi. fromJson walks the object key by key,
 * matching each name against a fixed options table to get an index, and stores the value in a
 * nullable local. Once the object closes it builds FoodInfo, failing if a key held null or never
 * appeared; unknown keys are skipped. toJson writes all sixteen keys in one fixed order. The
 * options table, the when branch numbers and the names written by toJson must stay in step, and
 * one String adapter serves every field.
 */
package com.velreria.app.data.food.Remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Takes the Moshi instance only to look up the String adapter once, at construction.
 */
public class FoodAPI_FoodInfoJsonAdapter(moshi: Moshi) : JsonAdapter<FoodAPI.FoodInfo>() {
    /**
     * Position in this list is the index selectName returns: "box_id" is 2, so its value goes to
     * boxId in branch 2. Inserting or reordering a name without renumbering the branches in
     * fromJson would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "description",
            "box_id", "box_name", "date", "meal_type", "location_is_private", "place",
            "latitude", "longitude", "street", "city", "state", "country", "zipcode",
            "s3_key")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * The result, GeneratedJsonAdapter(FoodAPI.FoodInfo), is 21 + 16 + 1 = 38 characters, which
     * matches the builder's starting capacity.
     */
    override fun toString(): String = buildString(38) {
                append("GeneratedJsonAdapter(").append("FoodAPI.FoodInfo").append(')')
            }

    /**
     * Each local stays null until its key is read, and a key given twice keeps the later value. A
     * JSON null for a known key throws at once through unexpectedNull. An absent key throws only
     * after the object ends, through missingProperty. Either way reading stops at the first
     * problem found.
     */
    override fun fromJson(reader: JsonReader): FoodAPI.FoodInfo {
        var name: String? = null
        var description: String? = null
        var boxId: String? = null
        var boxName: String? = null
        var date: String? = null
        var mealType: String? = null
        var locationIsPrivate: String? = null
        var place: String? = null
        var latitude: String? = null
        var longitude: String? = null
        var street: String? = null
        var city: String? = null
        var state: String? = null
        var country: String? = null
        var zipCode: String? = null
        var s3Key: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The exception names the Kotlin property first and the JSON key second, together
                // with the reader's path, so a null "box_id" is reported as boxId at box_id.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                1 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "description", "description", reader)
                }
                2 -> boxId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boxId",
                        "box_id", reader)
                3 -> boxName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "boxName", "box_name", reader)
                4 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
                        "date", reader)
                5 -> mealType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mealType", "meal_type", reader)
                6 -> locationIsPrivate = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("locationIsPrivate", "location_is_private", reader)
                7 -> {
                    place = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("place",
                            "place", reader)
                }
                8 -> latitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "latitude", "latitude", reader)
                9 -> longitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "longitude", "longitude", reader)
                10 -> street = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("street",
                        "street", reader)
                11 -> city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city",
                        "city", reader)
                12 -> state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state",
                        "state", reader)
                13 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "country", "country", reader)
                14 -> zipCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "zipCode", "zipcode", reader)
                15 -> s3Key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("s3Key",
                        "s3_key", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName and skipValue drop the unknown key and its whole value, nested
                    // objects or arrays included, so the loop resumes at the next key and extra
                    // fields in the input do not cause a failure.
                    reader.skipValue()
                }
            }
        }
        // Consuming the closing brace leaves the reader just past this object, which any caller
        // reading an enclosing array or object relies on.
        reader.endObject()
        // Properties are checked in the order written, so an object lacking both "date" and
        // "s3_key" reports date, the first missing one.
        return FoodAPI.FoodInfo(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                description = description ?: throw Util.missingProperty("description",
                        "description", reader),
                boxId = boxId ?: throw Util.missingProperty("boxId", "box_id", reader),
                boxName = boxName ?: throw Util.missingProperty("boxName", "box_name", reader),
                date = date ?: throw Util.missingProperty("date", "date", reader),
                mealType = mealType ?: throw Util.missingProperty("mealType", "meal_type", reader),
                locationIsPrivate = locationIsPrivate ?: throw
                        Util.missingProperty("locationIsPrivate", "location_is_private", reader),
                place = place ?: throw Util.missingProperty("place", "place", reader),
                latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                longitude = longitude ?: throw Util.missingProperty("longitude", "longitude",
                        reader),
                street = street ?: throw Util.missingProperty("street", "street", reader),
                city = city ?: throw Util.missingProperty("city", "city", reader),
                state = state ?: throw Util.missingProperty("state", "state", reader),
                country = country ?: throw Util.missingProperty("country", "country", reader),
                zipCode = zipCode ?: throw Util.missingProperty("zipCode", "zipcode", reader),
                s3Key = s3Key ?: throw Util.missingProperty("s3Key", "s3_key", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null; wrapping this adapter in nullSafe()
     * handles nulls. Keys are written with the same names the options table reads, so output from
     * here reads back into an equal FoodInfo.
     */
    override fun toJson(writer: JsonWriter, value: FoodAPI.FoodInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("box_id")
        stringAdapter.toJson(writer, value.boxId)
        writer.name("box_name")
        stringAdapter.toJson(writer, value.boxName)
        writer.name("date")
        stringAdapter.toJson(writer, value.date)
        writer.name("meal_type")
        stringAdapter.toJson(writer, value.mealType)
        writer.name("location_is_private")
        stringAdapter.toJson(writer, value.locationIsPrivate)
        writer.name("place")
        stringAdapter.toJson(writer, value.place)
        writer.name("latitude")
        stringAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        stringAdapter.toJson(writer, value.longitude)
        writer.name("street")
        stringAdapter.toJson(writer, value.street)
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.name("country")
        stringAdapter.toJson(writer, value.country)
        writer.name("zipcode")
        stringAdapter.toJson(writer, value.zipCode)
        writer.name("s3_key")
        stringAdapter.toJson(writer, value.s3Key)
        writer.endObject()
    }
}
