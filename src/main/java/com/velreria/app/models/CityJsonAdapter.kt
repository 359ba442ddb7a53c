/*
 * Turns a JSON city object into a City and back with Moshi. fromJson fills a no-argument City key
 * by key, so a repeated key keeps its last value, and toJson writes all three keys in a fixed
 * order. Both use adapters fetched once from the Moshi instance passed in.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads a City of the server's city list, `{id, name, guide_web_path}`; other keys are skipped
 * and missing ones keep City's defaults.
 */
class CityJsonAdapter(moshi: Moshi) : JsonAdapter<City>() {

    /**
     * The index selectName returns from this list picks the branch in fromJson, so the order of
     * these names matters.
     */
    private val options = JsonReader.Options.of("id", "name", "guide_web_path")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = "GeneratedJsonAdapter(City)"

    override fun fromJson(reader: JsonReader): City {
        val city = City()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> city.id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // A JSON null name fails the read with an error naming the property and the
                // reader's path.
                1 -> city.name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                // A null guide_web_path is accepted and stored as an empty path.
                2 -> city.guideWebPath = stringAdapter.fromJson(reader) ?: ""
                else -> {
                    // selectName leaves an unmatched name unread, so it is skipped before its
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return city
    }

    override fun toJson(writer: JsonWriter, value: City?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("guide_web_path")
        stringAdapter.toJson(writer, value.guideWebPath)
        writer.endObject()
    }
}
