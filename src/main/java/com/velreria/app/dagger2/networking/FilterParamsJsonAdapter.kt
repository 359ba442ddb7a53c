/*
 * Converts FilterParams to and from JSON objects. fromJson reads the object once and matches each
 * key against a fixed options table. It stores each value and records in a bit mask which keys
 * appeared. It then builds the instance through a cached, reflectively found constructor that
 * fills in defaults for missing keys. toJson writes all seven keys in a fixed order.
 */
package com.velreria.app.dagger2.networking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FilterParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FilterParams>() {
    /**
     * Key order fixes the index that selectName returns, so it must match the when branches in
     * fromJson and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sort",
            "open_now", "beyond_newly_added", "beyond_takeaway", "deals_expiring_before",
            "category_id", "area_id")

    /**
     * One nullable String adapter serves all seven properties, since they share a type and have no
     * qualifiers.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "sort")

    /**
     * Volatile makes a constructor stored by one thread visible to others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<FilterParams>? = null

    override fun fromJson(reader: JsonReader): FilterParams {
        var sort: String? = null
        var openNow: String? = null
        var newlyAdded: String? = null
        var takeaway: String? = null
        var expiry: String? = null
        var categoryId: String? = null
        var neighbourhoodId: String? = null
        // Each field read clears its bit; set bits make the constructor use the default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    sort = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 marks sort as present even when the JSON value is null; a
                    // repeated key overwrites the earlier value and leaves the bit cleared.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    openNow = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    newlyAdded = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    takeaway = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    expiry = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    categoryId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    neighbourhoodId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                -1 -> {
                    // selectName does not consume an unknown key, so both its name and its value
                    // must be skipped before the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Looks up the synthetic constructor taking seven strings, the mask and a marker on first
        // use only. Example: with only sort and area_id, mask becomes 0xffffffbe, so bits 1 to 5
        // stay set and those five properties take their default of null.
        val localConstructor: Constructor<FilterParams> = this.constructorRef
                ?: FilterParams::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(sort, openNow, newlyAdded, takeaway, expiry, categoryId,
                neighbourhoodId, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: FilterParams?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written, even when its value is null; the writer's serializeNulls setting
        // decides whether a null key survives.
        writer.name("sort")
        nullableStringAdapter.toJson(writer, value.sort)
        writer.name("open_now")
        nullableStringAdapter.toJson(writer, value.openNow)
        writer.name("beyond_newly_added")
        nullableStringAdapter.toJson(writer, value.newlyAdded)
        writer.name("beyond_takeaway")
        nullableStringAdapter.toJson(writer, value.takeaway)
        writer.name("deals_expiring_before")
        nullableStringAdapter.toJson(writer, value.expiry)
        writer.name("category_id")
        nullableStringAdapter.toJson(writer, value.categoryId)
        writer.name("area_id")
        nullableStringAdapter.toJson(writer, value.neighbourhoodId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FilterParams)"
    }
}
