/*
 * Reads and writes the SubscriptionInfo body as a JSON object with four optional string keys. On
 * reading, it records which keys appeared in a bitmask and builds the object through Kotlin's
 * synthetic default-argument constructor, so absent keys keep their declared defaults. That
 * constructor is looked up by reflection once and then cached. On writing, all four keys are
 * written in a fixed order.
 */
package com.velreria.app.data.retrofit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * GeneratedJsonAdapter(StripeAPI.SubscriptionInfo)
 * ```
 */
internal class StripeAPI_SubscriptionInfoJsonAdapter(moshi: Moshi) :
        JsonAdapter<StripeAPI.SubscriptionInfo>() {
    /**
     * Volatile so that a constructor cached by one thread is seen by others. Two threads racing
     * may both look it up, but they get equivalent constructors.
     */
    @Volatile
    private var constructorRef: Constructor<StripeAPI.SubscriptionInfo>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("plan_id", "promo_code",
            "partner", "idempotency_key")

    /**
     * One nullable String adapter serves all four properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "planId")

    override fun fromJson(reader: JsonReader): StripeAPI.SubscriptionInfo {
        var planId: String? = null
        var promoCode: String? = null
        var partner: String? = null
        var idempotencyKey: String? = null
        // A cleared bit marks a property read from JSON; set bits fall back to the constructor defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    planId = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0 (planId). For example, if only plan_id and partner appear, bits
                    // 0 and 2 are cleared, leaving 0xfffffffa. promoCode and idempotencyKey then
                    // keep their constructor defaults.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    promoCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    partner = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    idempotencyKey = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so idempotencyKey becomes null
                    // instead of its non-null default. Only a missing key keeps the default.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is the synthetic constructor Kotlin emits for default arguments: the four values,
        // then the Int mask, then the marker type.
        val localConstructor: Constructor<StripeAPI.SubscriptionInfo> = this.constructorRef
                ?: StripeAPI.SubscriptionInfo::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // The trailing null stands in the marker argument's slot.
        return localConstructor.newInstance(
                planId,
                promoCode,
                partner,
                idempotencyKey,
                mask0,
                null
        )
    }

    /**
     * Writes all four keys in declaration order, each through the nullable adapter.
     */
    override fun toJson(writer: JsonWriter, value: StripeAPI.SubscriptionInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("plan_id")
        nullableStringAdapter.toJson(writer, value.planId)
        writer.name("promo_code")
        nullableStringAdapter.toJson(writer, value.promoCode)
        writer.name("partner")
        nullableStringAdapter.toJson(writer, value.partner)
        writer.name("idempotency_key")
        nullableStringAdapter.toJson(writer, value.idempotencyKey)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("StripeAPI.SubscriptionInfo").append(')')
    }
}
