/*
 * Converts Redemption to and from a JSON object with sixteen keys, one per constructor parameter,
 * and delegates each value to an adapter looked up once from the Moshi instance. fromJson matches
 * keys in any order against the options list, stores each value in a local, and clears one mask
 * bit per key seen. It then calls the Kotlin defaults constructor with all sixteen values, the
 * mask and a null marker, so keys missing from the JSON take the class's declared defaults. toJson
 * writes all sixteen keys in the same order as the options list, with "beyond_deal" carrying the
 * deal property.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class RedemptionJsonAdapter(moshi: Moshi) : JsonAdapter<Redemption>() {

    /**
     * The index that selectName returns is the position in this list, and each index must match
     * both its when branch and the mask bit it clears: index n clears bit n.
     */
    private val options = JsonReader.Options.of("path", "id", "ref_id", "status", "status_message",
        "redeemed_at", "redeemed", "plan_id", "beyond_deal", "terms", "terms_url",
        "terms_and_conditions", "upgrade_plan", "show_locked", "rewards_earned", "deal_buyback")

    /**
     * Shared by "path" and "terms", the two non-null string properties; every other string key
     * uses nullableStringAdapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "path")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "refId")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "redeemedAt")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "redeemed")

    /**
     * Reads and writes the "beyond_deal" key, which maps to the deal property.
     */
    private val dealAdapter: JsonAdapter<Deal> = moshi.adapter(Deal::class.java, emptySet(), "deal")

    private val nullableListOfStringAdapter = moshi.adapter<List<String>?>(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "termsAndConditions")

    private val nullableUpgradePlanAdapter: JsonAdapter<UpgradePlan?> = moshi.adapter(UpgradePlan::class.java, emptySet(), "upgradePlan")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "showLocked")

    private val nullableRewardsEarnedAdapter: JsonAdapter<RewardsEarned?> = moshi.adapter(RewardsEarned::class.java, emptySet(), "rewardsEarned")

    private val nullableVenueDealBuybackAdapter: JsonAdapter<VenueDealBuyback?> = moshi.adapter(VenueDealBuyback::class.java, emptySet(), "dealBuyback")

    override fun fromJson(reader: JsonReader): Redemption {
        reader.beginObject()
        var path: String? = null
        var id: Int? = null
        var refId: String? = null
        var status: String? = null
        var statusMessage: String? = null
        var redeemedAt: Date? = null
        var redeemed = false
        var planId: String? = null
        var deal: Deal? = null
        var terms: String? = null
        var termsUrl: String? = null
        var termsAndConditions: List<String>? = null
        var upgradePlan: UpgradePlan? = null
        var showLocked: Boolean? = null
        var rewardsEarned: RewardsEarned? = null
        var dealBuyback: VenueDealBuyback? = null
        // A set bit means the constructor parameter at that position uses its default. Example:
        // JSON with only "path" and "beyond_deal" clears bits 0 and 8, leaving 0xfffffefe, so the
        // other fourteen properties get their defaults.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // path, redeemed, deal and terms are non-null, so a JSON null for any of them
                    // throws an error that names both the property and the JSON key. An absent key
                    // does not throw, because its bit stays set and the default applies.
                    path = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("path", "path", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    refId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    statusMessage = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    redeemedAt = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    // If "redeemed" is absent, the local false is still passed, but bit 6 stays
                    // set, so the constructor ignores it.
                    redeemed = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("redeemed", "redeemed", reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    planId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    // The error names the property "deal" and the JSON key "beyond_deal", because
                    // the two differ.
                    deal = dealAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("deal", "beyond_deal", reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    terms = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("terms", "terms", reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    termsUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    termsAndConditions = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    upgradePlan = nullableUpgradePlanAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    showLocked = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                14 -> {
                    rewardsEarned = nullableRewardsEarnedAdapter.fromJson(reader)
                    mask = mask and 0xffffbfff.toInt()
                }
                15 -> {
                    dealBuyback = nullableVenueDealBuybackAdapter.fromJson(reader)
                    // A duplicate key overwrites the earlier value; clearing a bit that is already
                    // clear changes nothing.
                    mask = mask and 0xffff7fff.toInt()
                }
                -1 -> {
                    // selectName returns -1 without consuming the name, so the name and then its
                    // value must both be skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The closing brace must be consumed before returning, so that the reader is positioned
        // after this object for its caller.
        reader.endObject()
        // The parameter types must match the defaults constructor exactly: the sixteen property
        // types in declaration order, then the Int mask, then the marker type. Changing a
        // property's type or order requires changing this list, the options list and the bit
        // numbering together.
        val localConstructor: Constructor<Redemption> = this.constructorRef ?:
                Redemption::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaObjectType, String::class.java, String::class.java,
                    String::class.java, Date::class.java, Boolean::class.javaPrimitiveType,
                    String::class.java, Deal::class.java, String::class.java, String::class.java,
                    List::class.java, UpgradePlan::class.java, Boolean::class.javaObjectType,
                    RewardsEarned::class.java, VenueDealBuyback::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // Reflection wraps an exception thrown inside the constructor in an
        // InvocationTargetException.
        return localConstructor.newInstance(path, id, refId, status, statusMessage, redeemedAt,
            redeemed, planId, deal, terms, termsUrl, termsAndConditions, upgradePlan, showLocked,
            rewardsEarned, dealBuyback, mask, null)
    }

    /**
     * A null value is rejected; nullSafe() wraps this adapter when nullable values must be
     * written.
     */
    override fun toJson(writer: JsonWriter, value: Redemption?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("path")
        // Keys are written in a fixed order whatever the order they had when read. Whether null
        // values appear in the output depends on the writer's serializeNulls setting.
        stringAdapter.toJson(writer, value.path)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("ref_id")
        nullableStringAdapter.toJson(writer, value.refId)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("status_message")
        nullableStringAdapter.toJson(writer, value.statusMessage)
        writer.name("redeemed_at")
        nullableDateAdapter.toJson(writer, value.redeemedAt)
        writer.name("redeemed")
        booleanAdapter.toJson(writer, value.redeemed)
        writer.name("plan_id")
        nullableStringAdapter.toJson(writer, value.planId)
        writer.name("beyond_deal")
        dealAdapter.toJson(writer, value.deal)
        writer.name("terms")
        stringAdapter.toJson(writer, value.terms)
        writer.name("terms_url")
        nullableStringAdapter.toJson(writer, value.termsUrl)
        writer.name("terms_and_conditions")
        nullableListOfStringAdapter.toJson(writer, value.termsAndConditions)
        writer.name("upgrade_plan")
        nullableUpgradePlanAdapter.toJson(writer, value.upgradePlan)
        writer.name("show_locked")
        nullableBooleanAdapter.toJson(writer, value.showLocked)
        writer.name("rewards_earned")
        nullableRewardsEarnedAdapter.toJson(writer, value.rewardsEarned)
        writer.name("deal_buyback")
        nullableVenueDealBuybackAdapter.toJson(writer, value.dealBuyback)
        writer.endObject()
    }

    /**
     * The capacity 32 is the length of the result: 21 characters for "GeneratedJsonAdapter(", 10
     * for "Redemption", 1 for ")".
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Redemption").append(')')
    }

    /**
     * Volatile, so a constructor cached by one thread is seen by others without locking.
     */
    @Volatile
    private var constructorRef: Constructor<Redemption>? = null
}
