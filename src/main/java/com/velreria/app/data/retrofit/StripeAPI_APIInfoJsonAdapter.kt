/*
 * Reads and writes the APIInfo body as a JSON object with one key, stripe_version. On reading, key
 * names are matched against a prebuilt options table, and the string value goes through Moshi's
 * String adapter. Both an explicit null and a missing key throw rather than yielding an instance.
 */
package com.velreria.app.data.retrofit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * GeneratedJsonAdapter(StripeAPI.APIInfo)
 * ```
 */
internal class StripeAPI_APIInfoJsonAdapter(moshi: Moshi) : JsonAdapter<StripeAPI.APIInfo>() {
    /**
     * Index 0 in this table is what selectName returns for stripe_version.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("stripe_version")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "apiVersion")

    override fun fromJson(reader: JsonReader): StripeAPI.APIInfo {
        var apiVersion: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the option's index, or -1 for any other name.
            when (reader.selectName(options)) {
                // A JSON null here throws at once, because apiVersion is non-nullable.
                0 -> apiVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiVersion", "stripe_version",
                            reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both name and value keeps the reader aligned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached with a null only when the key never appeared in the object.
        return StripeAPI.APIInfo(
                apiVersion = apiVersion ?: throw Util.missingProperty("apiVersion", "stripe_version",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: StripeAPI.APIInfo?) {
        // A null value can't be written directly; the adapter has to be wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("stripe_version")
        stringAdapter.toJson(writer, value.apiVersion)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("StripeAPI.APIInfo").append(')')
    }
}
