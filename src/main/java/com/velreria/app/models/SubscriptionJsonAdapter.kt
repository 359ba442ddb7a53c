/*
 * Converts between JSON objects and Subscription values with Moshi. Construction gets one delegate
 * adapter per property type from the given Moshi. fromJson matches each key by its position in
 * options, hands the value to the matching delegate, and clears that position's bit in a mask. It
 * then passes the values and the mask to Subscription's default-argument constructor, which is
 * found once by reflection and cached, so keys that are absent take the class's declared defaults.
 * toJson writes all 23 keys in a fixed order and rejects a null value.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class SubscriptionJsonAdapter(moshi: Moshi) : JsonAdapter<Subscription>() {

    /**
     * The position of a name in this list is the index selectName returns and also the mask bit
     * fromJson clears, so key i clears bit i. Adding or reordering names here must be matched in
     * the when branches, the mask constants and the constructor argument order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "title", "cancel_at_period_end", "current_period_end", "cancel_membership_cta_string",
        "discount", "plan", "status", "upgrade_plan", "downgrade_plan_id", "sub_title",
        "price_string", "cta_button_string", "show_cancel_membership_button",
        "enable_promo_field", "terms", "success", "membership_info", "membership_sub_info",
        "related_plans", "proration", "total_price",
        "terms_and_conditions"
    )
    /**
     * This one String adapter serves every String property, not only id.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Requested as the boxed Boolean, so a JSON null can come back as null rather than being
     * forced into a primitive.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "cancelAtPeriodEnd")

    /**
     * Reading and writing current_period_end rely on whatever adapter the given Moshi resolves for
     * Date.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "currentPeriodEnd")

    /**
     * Each nested object type is parsed by the adapter the same Moshi resolves for it, for example
     * SuccessDescriptionJsonAdapter for the success key.
     */
    private val nullableDiscountAdapter: JsonAdapter<Discount?> =
        moshi.adapter(Discount::class.java, emptySet(), "discount")

    private val nullablePlanAdapter: JsonAdapter<Plan?> =
        moshi.adapter(Plan::class.java, emptySet(), "plan")

    private val nullableUpgradePlanAdapter: JsonAdapter<UpgradePlan?> =
        moshi.adapter(UpgradePlan::class.java, emptySet(), "upgradePlan")

    private val nullableSuccessDescriptionAdapter: JsonAdapter<SuccessDescription?> =
        moshi.adapter(SuccessDescription::class.java, emptySet(), "success")

    private val nullableRelatedPlansAdapter: JsonAdapter<RelatedPlans?> =
        moshi.adapter(RelatedPlans::class.java, emptySet(), "relatedPlans")

    private val nullableProrationAdapter: JsonAdapter<Proration?> =
        moshi.adapter(Proration::class.java, emptySet(), "proration")

    private val nullableTotalPriceAdapter: JsonAdapter<TotalPrice?> =
        moshi.adapter(TotalPrice::class.java, emptySet(), "totalPrice")

    private val nullableTermsAndConditionsAdapter: JsonAdapter<TermsAndConditions?> =
        moshi.adapter(TermsAndConditions::class.java, emptySet(), "termsAndConditions")

    /**
     * Caches the reflective constructor handle. Volatile makes a handle stored by one thread
     * visible to the others. Two threads racing on their first read may each do the lookup, which
     * only repeats the same work.
     */
    @Volatile
    private var constructorRef: Constructor<Subscription>? = null

    override fun fromJson(reader: JsonReader): Subscription {
        var id: String? = null
        var title: String? = null
        var cancelAtPeriodEnd: Boolean? = null
        var currentPeriodEnd: Date? = null
        var cancelMembershipCtaString: String? = null
        var discount: Discount? = null
        var plan: Plan? = null
        var status: String? = null
        var upgradePlan: UpgradePlan? = null
        var downgradePlanId: String? = null
        var subTitle: String? = null
        var priceString: String? = null
        var ctaButtonString: String? = null
        var showCancelMembershipButton: Boolean? = null
        var enablePromoField: Boolean? = null
        var terms: String? = null
        var success: SuccessDescription? = null
        var membershipInfo: String? = null
        var membershipSubInfo: String? = null
        var relatedPlans: RelatedPlans? = null
        var proration: Proration? = null
        var totalPrice: TotalPrice? = null
        var termsAndConditions: TermsAndConditions? = null
        // All bits start set, which means every parameter still wants its default. For
        // {"id":"a","status":"x"} the mask goes from -1 to 0xFFFFFFFE after id and to 0xFFFFFF7E
        // after status, so only parameters 0 and 7 take the read values.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so "id": null gives a null id
                    // rather than the default. A repeated key simply overwrites the earlier value.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    cancelAtPeriodEnd = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    // There is no catch in this method, so any exception from a delegate
                    // propagates and no Subscription is built.
                    currentPeriodEnd = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    cancelMembershipCtaString = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    discount = nullableDiscountAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    plan = nullablePlanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    upgradePlan = nullableUpgradePlanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    downgradePlanId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    subTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    priceString = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    ctaButtonString = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    showCancelMembershipButton = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFDFFF.toInt()
                }
                14 -> {
                    enablePromoField = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFBFFF.toInt()
                }
                15 -> {
                    terms = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFF7FFF.toInt()
                }
                16 -> {
                    success = nullableSuccessDescriptionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFEFFFF.toInt()
                }
                17 -> {
                    membershipInfo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFDFFFF.toInt()
                }
                18 -> {
                    membershipSubInfo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFBFFFF.toInt()
                }
                19 -> {
                    relatedPlans = nullableRelatedPlansAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFF7FFFF.toInt()
                }
                20 -> {
                    proration = nullableProrationAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFEFFFFF.toInt()
                }
                21 -> {
                    totalPrice = nullableTotalPriceAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFDFFFFF.toInt()
                }
                22 -> {
                    termsAndConditions = nullableTermsAndConditionsAdapter.fromJson(reader)
                    // Bit 22 is the highest bit used. Bits 23 to 31 stay set, and the
                    // default-argument constructor only checks the bits for its 23 parameters.
                    mask0 = mask0 and 0xFFBFFFFF.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discards the key and its whole value, including nested objects or arrays, so
                    // extra fields do not stop the read. A reader with failOnUnknown set throws
                    // here instead.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, which leaves the reader positioned after this object for any
        // enclosing adapter.
        reader.endObject()
        // The types must match Subscription's primary constructor parameters in order, followed by
        // the Int mask and the marker type Kotlin appends to default-argument constructors. Any
        // change to the types or their order in Subscription makes getDeclaredConstructor throw
        // NoSuchMethodException.
        val localConstructor: Constructor<Subscription> = this.constructorRef ?: Subscription::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, Boolean::class.javaObjectType,
            Date::class.java, String::class.java, Discount::class.java, Plan::class.java,
            String::class.java, UpgradePlan::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, Boolean::class.javaObjectType,
            Boolean::class.javaObjectType, String::class.java, SuccessDescription::class.java,
            String::class.java, String::class.java, RelatedPlans::class.java,
            Proration::class.java, TotalPrice::class.java, TermsAndConditions::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // Stored after the first successful lookup, so later reads skip reflection.
            this.constructorRef = it
        }
        // Arguments follow the constructor's parameter order, which here matches the options
        // order. The trailing null fills the marker parameter, which is never read. newInstance
        // wraps anything thrown while Subscription initialises in an InvocationTargetException.
        return localConstructor.newInstance(
            id, title, cancelAtPeriodEnd, currentPeriodEnd, cancelMembershipCtaString, discount, plan, status,
            upgradePlan, downgradePlanId,subTitle, priceString, ctaButtonString, showCancelMembershipButton, enablePromoField,
            terms, success, membershipInfo, membershipSubInfo, relatedPlans, proration, totalPrice, termsAndConditions, mask0, null
        )
    }

    /**
     * Writes every property under the same names fromJson reads. Null properties go through their
     * nullable adapters, so whether those keys appear depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value_: Subscription?) {
        // A null Subscription is rejected here instead of being written as a JSON null.
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_?.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_?.title)
        writer.name("cancel_at_period_end")
        nullableBooleanAdapter.toJson(writer, value_?.cancelAtPeriodEnd)
        writer.name("current_period_end")
        nullableDateAdapter.toJson(writer, value_?.currentPeriodEnd)
        writer.name("cancel_membership_cta_string")
        nullableStringAdapter.toJson(writer, value_?.cancelMembershipCta)
        writer.name("discount")
        nullableDiscountAdapter.toJson(writer, value_?.discount)
        writer.name("plan")
        nullablePlanAdapter.toJson(writer, value_?.plan)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_?.status)
        writer.name("upgrade_plan")
        nullableUpgradePlanAdapter.toJson(writer, value_?.upgradePlan)
        writer.name("downgrade_plan_id")
        nullableStringAdapter.toJson(writer, value_?.downgradePlanId)
        writer.name("sub_title")
        nullableStringAdapter.toJson(writer, value_?.subTitle)
        writer.name("price_string")
        nullableStringAdapter.toJson(writer, value_?.priceString)
        writer.name("cta_button_string")
        nullableStringAdapter.toJson(writer, value_?.ctaButtonString)
        writer.name("show_cancel_membership_button")
        nullableBooleanAdapter.toJson(writer, value_?.showCancelMembershipButton)
        writer.name("enable_promo_field")
        nullableBooleanAdapter.toJson(writer, value_?.enablePromoField)
        writer.name("terms")
        nullableStringAdapter.toJson(writer, value_?.terms)
        writer.name("success")
        nullableSuccessDescriptionAdapter.toJson(writer, value_?.success)
        writer.name("membership_info")
        nullableStringAdapter.toJson(writer, value_?.membershipInfo)
        writer.name("membership_sub_info")
        nullableStringAdapter.toJson(writer, value_?.membershipSubInfo)
        writer.name("related_plans")
        nullableRelatedPlansAdapter.toJson(writer, value_?.relatedPlans)
        writer.name("proration")
        nullableProrationAdapter.toJson(writer, value_?.proration)
        writer.name("total_price")
        nullableTotalPriceAdapter.toJson(writer, value_?.totalPrice)
        writer.name("terms_and_conditions")
        nullableTermsAndConditionsAdapter.toJson(writer, value_?.termsAndConditions)
        writer.endObject()
    }

    /**
     * A readable label for logs and debugging. It plays no part in reading or writing.
     */
    override fun toString(): String = "GeneratedJsonAdapter(Subscription)"
}
