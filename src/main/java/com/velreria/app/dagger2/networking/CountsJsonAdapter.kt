/*
 * Converts the venue counts object between JSON and Counts: fromJson reads food and guides as
 * nullable ints, and toJson writes both names back in that order.
 */
package com.velreria.app.dagger2.networking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Every property defaults to null, so an absent key and an explicit null both give null, and the
 * plain constructor is used.
 */
class CountsJsonAdapter(moshi: Moshi) : JsonAdapter<Counts>() {
    /**
     * Indices follow the order given here: selectName returns 0 for food, 1 for guides and -1 for
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("food", "guides")
    /**
     * One boxed-Int adapter with no qualifier annotations reads and writes both keys.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "food")

    override fun toString(): String = "GeneratedJsonAdapter(Counts)"

    override fun fromJson(reader: JsonReader): Counts {
        var food: Int? = null
        var guides: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> food = nullableIntAdapter.fromJson(reader)
                1 -> guides = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are consumed, name and value alike, so extra server fields are
                    // ignored; a repeated key keeps its last value, e.g. {"food":2,"food":5} gives
                    // food 5.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Counts(food, guides)
    }

    override fun toJson(writer: JsonWriter, value: Counts?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("food")
        nullableIntAdapter.toJson(writer, value.food)
        writer.name("guides")
        nullableIntAdapter.toJson(writer, value.guides)
        writer.endObject()
    }
}
