/*
 * Converts Customer to and from JSON with Moshi, sending each snake_case key through a per-type
 * delegate adapter that is built once in the constructor. fromJson walks the object and records in
 * a bitmask which keys appeared. It then builds the Customer through Kotlin's default-argument
 * constructor, which is found by reflection and cached. toJson writes all seven keys in a fixed
 * order.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class CustomerJsonAdapter(moshi: Moshi) : JsonAdapter<Customer>() {

    /**
     * The order of the options fixes the indexes that selectName returns, running from 0 for
     * beyond_subscription to 6 for beyond_header, and the when branches below depend on it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("beyond_subscription", "total_savings", "suspended", "viewed_beyond_tour", "campaigns", "membership_details", "beyond_header")

    private val nullableSubscriptionAdapter: com.squareup.moshi.JsonAdapter<Subscription?> =
        moshi.adapter(Subscription::class.java, emptySet(), "subscription")

    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "totalSavings")

    /**
     * Both suspended and viewed_beyond_tour use this adapter, which takes the boxed Boolean to
     * match the nullable properties.
     */
    private val nullableBooleanAdapter: com.squareup.moshi.JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "suspended")

    private val nullableListOfCampaignAdapter: com.squareup.moshi.JsonAdapter<List<Campaign>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Campaign::class.java), emptySet(), "campaigns")

    private val nullableListOfMembershipDetailAdapter: com.squareup.moshi.JsonAdapter<List<MembershipDetail>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MembershipDetail::class.java), emptySet(), "membershipDetails")

    private val nullableBeyondHeaderAdapter: com.squareup.moshi.JsonAdapter<BeyondHeader?> =
        moshi.adapter(BeyondHeader::class.java, emptySet(), "beyondHeader")

    /**
     * Holds the reflected constructor after the first fromJson. Because it is Volatile, a stored
     * reference is visible to other threads, and concurrent first calls may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<Customer>? = null

    override fun toString(): String =
        StringBuilder(30).apply {
            append("GeneratedJsonAdapter(").append("Customer").append(')')
        }.toString()

    override fun fromJson(reader: JsonReader): Customer? {
        var subscription: Subscription? = null
        var totalSavings: String? = null
        var suspended: Boolean? = null
        var viewedBeyondTour: Boolean? = null
        var campaigns: List<Campaign>? = null
        var membershipDetails: List<MembershipDetail>? = null
        var beyondHeaderAdapter: BeyondHeader? = null

        // The mask starts with every bit set, and each key that is found clears its own bit. The
        // synthetic constructor treats a set bit as a request to use that parameter's default.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again, and its later value replaces the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    subscription = nullableSubscriptionAdapter.fromJson(reader)
                    // 4294967294L.toInt() is -2, which is all bits except bit 0. The later keys
                    // clear bits 1 to 6 in the same way, so input holding only total_savings and
                    // campaigns leaves the mask at -19.
                    mask = mask and 4294967294L.toInt()
                }
                1 -> {
                    totalSavings = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294967293L.toInt()
                }

                2 -> {
                    suspended = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 4294967291L.toInt()
                }
                3 -> {
                    viewedBeyondTour = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 4294967287L.toInt()
                }
                4 -> {
                    campaigns = nullableListOfCampaignAdapter.fromJson(reader)
                    mask = mask and 4294967279L.toInt()
                }
                5 -> {
                    membershipDetails = nullableListOfMembershipDetailAdapter.fromJson(reader)
                    mask = mask and 4294967263L.toInt()
                }
                6 -> {
                    beyondHeaderAdapter = nullableBeyondHeaderAdapter.fromJson(reader)
                    mask = mask and 4294967231L.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Kotlin generates this constructor for default arguments: it takes the seven properties,
        // then the int mask and a marker parameter, which is passed as null.
        val localConstructor = constructorRef ?: Customer::class.java.getDeclaredConstructor(
            Subscription::class.java,
            String::class.java,
            Boolean::class.javaObjectType,
            Boolean::class.javaObjectType,
            List::class.java,
            List::class.java,
            BeyondHeader::class.java,
            Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // Because every default is null, a missing key leaves its property null.
        return localConstructor.newInstance(
            subscription,
            totalSavings,
            suspended,
            viewedBeyondTour,
            campaigns,
            membershipDetails,
            beyondHeaderAdapter,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Customer?) {
        // A null value throws NullPointerException with this message, so value!! below cannot
        // fail.
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every key is written even when its property is null, and the writer's serializeNulls
        // setting decides whether a null pair reaches the output.
        writer.name("beyond_subscription")
        nullableSubscriptionAdapter.toJson(writer, value!!.subscription)
        writer.name("total_savings")
        nullableStringAdapter.toJson(writer, value.totalSavings)
        writer.name("suspended")
        nullableBooleanAdapter.toJson(writer, value.suspended)
        writer.name("viewed_beyond_tour")
        nullableBooleanAdapter.toJson(writer, value.viewedBeyondTour)
        writer.name("campaigns")
        nullableListOfCampaignAdapter.toJson(writer, value.campaigns)
        writer.name("membership_details")
        nullableListOfMembershipDetailAdapter.toJson(writer, value.membershipDetails)
        writer.name("beyond_header")
        nullableBeyondHeaderAdapter.toJson(writer, value.beyondHeader)
        writer.endObject()
    }
}
