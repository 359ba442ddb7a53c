/*
 * Reads and writes UserSubscription JSON with Moshi, mapping membership_name and campaigns onto
 * its two properties. fromJson collects both values and uses a bit mask to record whether
 * campaigns appeared. It then builds the object through UserSubscription's defaults-aware
 * constructor, which is looked up by reflection once and cached. toJson writes both keys in the
 * same order as the options list.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserSubscriptionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserSubscription>() {
    private val options: JsonReader.Options = JsonReader.Options.of("membership_name", "campaigns")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "membership")

    private val nullableListOfCampaignAdapter: JsonAdapter<List<Campaign>?> = moshi.adapter<List<Campaign>?>(
        Types.newParameterizedType(List::class.java, Campaign::class.java), emptySet(), "campaigns"
    )

    @Volatile
    private var constructorRef: Constructor<UserSubscription>? = null

    override fun toString(): String {
        // 38 is the exact length of "GeneratedJsonAdapter(UserSubscription)".
        val sb = StringBuilder(38).apply {
            append("GeneratedJsonAdapter(").append("UserSubscription").append(')')
        }
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): UserSubscription {
        val result: UserSubscription

        // A cleared bit marks a parameter read from JSON; set bits let the constructor use its default.
        var mask = -1
        var membership: String? = null
        var campaigns: List<Campaign>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // membership declares no default, so no mask bit is cleared for it. An absent key
                // simply passes null.
                0 -> membership = nullableStringAdapter.fromJson(reader)
                1 -> {
                    campaigns = nullableListOfCampaignAdapter.fromJson(reader)
                    // 0xfffffffd clears bit 1, the campaigns parameter, so an explicit list or
                    // null overrides the default. With no campaigns key the mask stays -1 and the
                    // default null applies.
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }

        reader.endObject()
        // The signature is the two properties, then the Int mask and DefaultConstructorMarker. The
        // trailing null below fills the marker slot.
        val constructorRef: Constructor<UserSubscription> = this.constructorRef
            ?: UserSubscription::class.java.getDeclaredConstructor(
                String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        result = constructorRef.newInstance(membership, campaigns, mask, null)
        return result
    }

    /**
     * A null value throws; callers that need null support wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: UserSubscription?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("membership_name")
        nullableStringAdapter.toJson(writer, value.membership)

        writer.name("campaigns")
        nullableListOfCampaignAdapter.toJson(writer, value.campaigns)

        writer.endObject()
    }
}
