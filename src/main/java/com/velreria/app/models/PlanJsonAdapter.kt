/*
 * Converts a JSON object into a Plan and back, reading the five known keys in any order and
 * skipping all others. fromJson collects values into locals and tracks which keys were seen in a
 * bitmask. It then calls Plan's default-argument constructor by reflection, so properties whose
 * keys never appeared take their Kotlin defaults. The constructor is looked up on first use and
 * cached in constructorRef, and toJson writes every property under the same keys fromJson reads.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class PlanJsonAdapter(moshi: Moshi) : JsonAdapter<Plan>() {

    /**
     * selectName returns the position of the matched key in this list, so the order here must
     * match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "description", "price",
            "asset")

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(Types.newParameterizedType(
            Map::class.java, String::class.java, String::class.java), emptySet(), "description")

    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java,
            emptySet(), "price")

    /**
     * Volatile so a constructor found on one thread is seen by others; if two threads race, both
     * simply do the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Plan>? = null

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Plan").append(')')
    }

    override fun fromJson(reader: JsonReader): Plan {
        var id: String? = null
        var title: String? = null
        var description: Map<String, String>? = null
        var price: BigDecimal? = null
        var asset: String? = null
        // Bits 1, 2, 4, 8 and 16 stand for id, title, description, price and asset, and a set bit
        // tells the constructor to use that parameter's default. All bits start set, and a key
        // found in the JSON clears its bit even when its value is null, so an explicit null is
        // kept rather than replaced by the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    description = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    price = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    asset = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
            }
        }
        reader.endObject()
        // The synthetic constructor takes the five properties, then the int mask, then a
        // DefaultConstructorMarker, which is passed as null below.
        val localConstructor: Constructor<Plan> = this.constructorRef ?:
                Plan::class.java.getDeclaredConstructor(String::class.java, String::class.java, Map::class.java, BigDecimal::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Example: {"id":"a","price":9} clears bits 1 and 8, so mask0 = -1 & ~1 & ~8 = -10; title
        // and asset become "" and description becomes an empty map.
        return localConstructor.newInstance(id, title, description, price, asset, mask0, null)
    }

    /**
     * Throws on a null Plan; callers that may pass null must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Plan?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("description")
        nullableMapOfStringStringAdapter.toJson(writer, value.description)
        writer.name("price")
        nullableBigDecimalAdapter.toJson(writer, value.price)
        writer.name("asset")
        nullableStringAdapter.toJson(writer, value.asset)
        writer.endObject()
    }
}
