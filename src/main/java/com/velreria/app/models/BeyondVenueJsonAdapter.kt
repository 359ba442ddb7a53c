/*
 * Converts a BeyondVenue to and from a JSON object with five optional keys. Each value is handed
 * to a nested Moshi adapter that is obtained once in the constructor. Reading matches keys against
 * the options table, so the index from selectName follows the order of the names given there.
 * Writing emits the same keys in that same order. Every property is nullable, so a missing key and
 * a JSON null both leave the property null.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * [JsonAdapter] for [BeyondVenue]
 */
class BeyondVenueJsonAdapter(moshi: Moshi) : JsonAdapter<BeyondVenue>() {
    /**
     * [JsonReader.Options] indicating names for JSON object keys
     */
    private val options =
            JsonReader.Options.of("description", "redemptions", "user_subscription", "upgrade_plan",
                    "venue_additional_info")

    /**
     * Reusable [JsonAdapter]
     *
     * `description`
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "description")

    /**
     * Reusable [JsonAdapter]
     *
     * `redemptions`
     */
    private val nullableListOfRedemptionAdapter =
            moshi.adapter<List<Redemption>?>(Types.newParameterizedType(List::class.java, Redemption::class.java),
                    emptySet(), "redemption")

    /**
     * Reusable [JsonAdapter]
     *
     * `user_subscription`
     */
    private val nullableUserSubscriptionAdapter =
            moshi.adapter<UserSubscription?>(UserSubscription::class.java, emptySet(), "userSubscription")

    /**
     * Reusable [JsonAdapter]
     *
     * `upgrade_plan`
     */
    private val nullableUpgradePlanAdapter = moshi.adapter<UpgradePlan?>(UpgradePlan::class.java, emptySet(), "upgradePlan")

    /**
     * Reusable [JsonAdapter]
     *
     * `venue_additional_info`
     */
    private val nullableListOfBeyondTermsAdapter =
            moshi.adapter<List<BeyondTerms>?>(Types.newParameterizedType(List::class.java, BeyondTerms::class.java),
                    emptySet(), "additionalInfo")

    override fun toString(): String {
        // Capacity 33 is exactly the length of the result: 21 characters of prefix, 11 for the
        // type name and 1 for the closing parenthesis.
        val newStringBuilder = StringBuilder(33)
        newStringBuilder.append("GeneratedJsonAdapter(").append("BeyondVenue").append(')')
        return newStringBuilder.toString()
    }

    /**
     * Reads one JSON object and returns a new BeyondVenue. No key is required, and if a key occurs
     * twice the later value replaces the earlier one.
     */
    override fun fromJson(jsonReader: JsonReader): BeyondVenue {
        jsonReader.beginObject()
        var description: String? = null
        var redemption: List<Redemption>? = null
        var userSubscription: UserSubscription? = null
        var upgradePlan: UpgradePlan? = null
        var additionalInfo: List<BeyondTerms>? = null
        while (jsonReader.hasNext()) {
            // selectName returns the key's position in options, from 0 for description through 4
            // for venue_additional_info, or -1 for any other key.
            when (jsonReader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    jsonReader.skipName()
                    // The value must be skipped along with the name; otherwise the next
                    // hasNext/selectName call would land on the unknown value instead of a key.
                    jsonReader.skipValue()
                }
                0 -> description = nullableStringAdapter.fromJson(jsonReader)
                // The JSON key redemptions fills the property redemption, and
                // venue_additional_info fills additionalInfo. Because the names differ, reading
                // and writing must be kept aligned by hand.
                1 -> redemption = nullableListOfRedemptionAdapter.fromJson(jsonReader)
                2 -> userSubscription = nullableUserSubscriptionAdapter.fromJson(jsonReader)
                3 -> upgradePlan = nullableUpgradePlanAdapter.fromJson(jsonReader)
                4 -> additionalInfo = nullableListOfBeyondTermsAdapter.fromJson(jsonReader)
            }
        }
        // Consumes the closing brace, so the reader is positioned after this object for whichever
        // adapter called this one.
        jsonReader.endObject()
        return BeyondVenue(
                description = description,
                redemption = redemption,
                userSubscription = userSubscription,
                upgradePlan = upgradePlan,
                additionalInfo = additionalInfo
        )
    }

    /**
     * Writes all five keys in options order. A null BeyondVenue is rejected, while null properties
     * are passed on to their nested adapters.
     */
    override fun toJson(jsonWriter: JsonWriter, beyondVenue: BeyondVenue?) {
        if (beyondVenue == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        jsonWriter.beginObject()
        jsonWriter.name("description")
        nullableStringAdapter.toJson(jsonWriter, beyondVenue.description)
        jsonWriter.name("redemptions")
        nullableListOfRedemptionAdapter.toJson(jsonWriter, beyondVenue.redemption)
        jsonWriter.name("user_subscription")
        nullableUserSubscriptionAdapter.toJson(jsonWriter, beyondVenue.userSubscription)
        jsonWriter.name("upgrade_plan")
        nullableUpgradePlanAdapter.toJson(jsonWriter, beyondVenue.upgradePlan)
        jsonWriter.name("venue_additional_info")
        nullableListOfBeyondTermsAdapter.toJson(jsonWriter, beyondVenue.additionalInfo)
        jsonWriter.endObject()
    }
}
