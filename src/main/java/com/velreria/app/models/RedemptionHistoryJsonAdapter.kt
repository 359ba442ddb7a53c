/*
 * Converts RedemptionHistory to and from a JSON object with the keys "redemptions_count" and
 * "summary", using adapters taken from the Moshi instance. fromJson accepts the keys in any order
 * and records in a bit mask which ones appeared. It then builds the object through the Kotlin
 * defaults constructor, so an absent key takes the class's declared default while an explicit JSON
 * null stays null. toJson always writes both keys in the same order.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RedemptionHistoryJsonAdapter(moshi: Moshi) : JsonAdapter<RedemptionHistory>() {

    private val options = JsonReader.Options.of("redemptions_count", "summary")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "count")

    private val nullableSummaryAdapter: JsonAdapter<Summary?> = moshi.adapter(Summary::class.java, emptySet(), "summary")

    override fun fromJson(reader: JsonReader): RedemptionHistory {
        reader.beginObject()
        var count: Int? = null
        var summary: Summary? = null
        // Starts with every bit set: bit 0 stands for count and bit 1 for summary, and a set bit
        // tells the defaults constructor to ignore the passed value and use the default. Example:
        // with only "summary" present the mask ends as 0xfffffffd, so count gets its default.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    count = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    summary = nullableSummaryAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown keys are discarded with their values, so extra server fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constructor is looked up reflectively on first use and then reused; two threads may
        // both look it up, and each stores the same constructor.
        val localConstructor: Constructor<RedemptionHistory> = this.constructorRef ?:
                RedemptionHistory::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    Summary::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return localConstructor.newInstance(count, summary, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: RedemptionHistory?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("redemptions_count")
        nullableIntAdapter.toJson(writer, value.count)
        writer.name("summary")
        nullableSummaryAdapter.toJson(writer, value.summary)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("RedemptionHistory").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<RedemptionHistory>? = null
}
