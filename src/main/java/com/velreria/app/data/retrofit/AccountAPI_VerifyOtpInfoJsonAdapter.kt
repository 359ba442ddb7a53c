/*
 * Adapts AccountAPI.VerifyOtpInfo, whose three fields request_id, phone and code are all required
 * non-null strings. fromJson reads the keys in any order and fails at once on an explicit null.
 * After the object closes it fails on any key that never appeared. toJson writes the three keys
 * back in a fixed order.
 */
package com.velreria.app.data.retrofit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountAPI_VerifyOtpInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccountAPI.VerifyOtpInfo>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("request_id", "phone", "code")

    /**
     * One non-null String adapter serves all three fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "requestId")

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun fromJson(reader: JsonReader): AccountAPI.VerifyOtpInfo {
        var requestId: String? = null
        var phone: String? = null
        var code: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null throws at once through unexpectedNull, which names both the
                    // Kotlin property and the JSON key.
                    requestId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "requestId",
                            "request_id",
                            reader
                        )
                }
                1 -> {
                    phone = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "phone",
                            "phone",
                            reader
                        )
                }
                2 -> {
                    code = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "code",
                            "code",
                            reader
                        )
                }
                -1 -> {
                    // selectName leaves an unknown name unread, so it is skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The checks run in field order, so {"code": "1"} reports requestId as missing first, even
        // though phone is also absent.
        val resolvedRequestId = requestId
            ?: throw Util.missingProperty("requestId", "request_id", reader)
        val resolvedPhone = phone
            ?: throw Util.missingProperty("phone", "phone", reader)
        val resolvedCode = code
            ?: throw Util.missingProperty("code", "code", reader)

        return AccountAPI.VerifyOtpInfo(
            requestId = resolvedRequestId,
            phone = resolvedPhone,
            code = resolvedCode
        )
    }

    override fun toJson(writer: JsonWriter, info: AccountAPI.VerifyOtpInfo?) {
        // Null instances are rejected; wrap with nullSafe() to write JSON null.
        if (info == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("request_id")
        stringAdapter.toJson(writer, info.requestId)
        writer.name("phone")
        stringAdapter.toJson(writer, info.phone)
        writer.name("code")
        stringAdapter.toJson(writer, info.code)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(AccountAPI.VerifyOtpInfo)"
}
