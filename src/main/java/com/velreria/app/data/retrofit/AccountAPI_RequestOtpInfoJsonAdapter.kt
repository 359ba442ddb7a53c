/*
 * Converts between JSON objects and AccountAPI.RequestOtpInfo through Moshi, mapping the single
 * key nexmo_request_id to requestId. fromJson walks the object once, keeps only that key and skips
 * any other. It then requires the value to be both present and non-null. toJson writes the same
 * single key back.
 */
package com.velreria.app.data.retrofit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountAPI_RequestOtpInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccountAPI.RequestOtpInfo>() {

    /**
     * selectName matches keys against this list by index, so case 0 in fromJson is
     * nexmo_request_id.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("nexmo_request_id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "requestId")

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun fromJson(reader: JsonReader): AccountAPI.RequestOtpInfo {
        var requestId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    requestId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "requestId",
                            "nexmo_request_id",
                            reader
                        )
                }
                -1 -> {
                    // selectName returns -1 for a key not in options without consuming it, so the
                    // name has to be skipped before its value can be.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An absent key, as in {}, fails here with missingProperty, while an explicit null has
        // already failed inside the loop with unexpectedNull. A repeated key keeps its last value.
        val resolvedRequestId = requestId
            ?: throw Util.missingProperty(
                "requestId",
                "nexmo_request_id",
                reader
            )

        return AccountAPI.RequestOtpInfo(
            requestId = resolvedRequestId
        )
    }

    override fun toJson(
        writer: JsonWriter,
        info: AccountAPI.RequestOtpInfo?
    ) {
        // Null instances are rejected instead of being written as JSON null; a caller that needs
        // null output must wrap this adapter with nullSafe().
        if (info == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nexmo_request_id")
        stringAdapter.toJson(writer, info.requestId)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(AccountAPI.RequestOtpInfo)"
}
