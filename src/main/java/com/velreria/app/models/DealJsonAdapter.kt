/*
 * Reads and writes Deal objects from a JSON object with sixteen snake_case keys, several of which
 * differ from the Kotlin property names. Non-null fields are parsed with plain adapters, and an
 * explicit JSON null for them raises a Moshi error naming both the property and the key. Nullable
 * fields accept null as a value. Every key seen clears a bit in mask0, and the reflected
 * default-argument constructor, cached in constructorRef, uses that mask to give absent keys their
 * declared defaults. toJson writes all sixteen keys in options order, delegating nested venue,
 * buyback and info lists to their own adapters.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DealJsonAdapter(moshi: Moshi) : JsonAdapter<Deal>() {
    /**
     * Indices 0 to 15 here match the when branches and the mask bits in fromJson; for example,
     * max_savings is index 6, so it clears bit 6 (0xffffffbf).
     */
    private val options: JsonReader.Options? =
        JsonReader.Options.of("id",
            "title",
            "description",
            "short_description",
            "tag_label",
            "hint",
            "max_savings",
            "additional_info",
            "expires_at",
            "formatted_expires_at",
            "partner_success_message",
            "successful_hint",
            "terms",
            "redemption_timings_url",
            "venue",
            "deal_buyback")
    /**
     * Adapters for non-null types are paired in fromJson with unexpectedNull checks, while the
     * nullable ones store JSON null as a value.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
            "id")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(),
            "title")
    /**
     * Shared by tag_label, hint, successful_hint and terms, the four string keys whose values may
     * be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(),
            "tagLabel")
    /**
     * Reads the max_savings key into the savings property; the name given here matters only for
     * error reporting.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "savings")
    /**
     * Builds the List<BeyondInfo> type so that each element is parsed by Moshi's adapter for
     * BeyondInfo, and a JSON null yields a null list.
     */
    private val nullableListOfBeyondInfoAdapter: JsonAdapter<List<BeyondInfo>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BeyondInfo::class.java), emptySet(),
            "additionalInfo")
    /**
     * Non-null venue adapter; a JSON null under the venue key is rejected in fromJson rather than
     * stored.
     */
    private val venueAdapter: JsonAdapter<Venue> =
        moshi.adapter(Venue::class.java, emptySet(),
            "venue")
    private val nullableDealBuybackAdapter: JsonAdapter<DealBuyback?> =
        moshi.adapter(DealBuyback::class.java, emptySet(),
            "dealbuyback")

  @Volatile
    private var constructorRef: Constructor<Deal>? = null

    override fun toString(): String {
        val s = StringBuilder(26).append("GeneratedJsonAdapter(").append("Deal").append(')')
        return s.toString()

    }

    override fun fromJson(reader: JsonReader): Deal {
        // The sixteen parameters use bits 0 to 15. If only id and title arrive, the mask becomes
        // -1 and ~1 and ~2 = 0xfffffffc, and parameters 2 to 15 fall back to their defaults.
        var mask0 = -1
        // id
        var id: Long = 0L
        // title
        var title: String? = null
        // description
        var description: String? = null
        // shortDescription
        var shortDescription: String? = null
        // tagLabel
        var tagLabel: String? = null
        // hint
        var hint: String? = null
        // savings
        var savings: Int = 0
        // additionalInfo
        var additionalInfo: List<BeyondInfo>? = null
        // expiresAt
        var expiresAt: String? = null
        // expiry
        var expiry: String? = null
        // partnerMessage
        var partnerMessage: String? = null
        // successfulHint
        var successfulHint: String? = null
        // terms
        var terms: String? = null
        // redemptionTimingUrl
        var redemptionTimingUrl: String? = null
        // venue
        var venue: Venue? = null
        // dealbuyback
        var dealbuyback: DealBuyback? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options!!)) {
                -1 -> {
                    // Unknown keys and their values are consumed whole so that the loop stays
                    // aligned with the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // unexpectedNull builds an exception that names the property and the JSON key,
                    // and it is thrown only on an explicit null. A missing key is not checked here
                    // and instead falls back to the default through the mask.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                        "description", reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    shortDescription = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortDescription",
                        "short_description", reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    tagLabel = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    hint = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // The JSON key max_savings feeds savings; the error message lists both names
                    // so that a null from the server can be traced.
                    savings = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("savings", "max_savings",
                        reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    additionalInfo = nullableListOfBeyondInfoAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    // expires_at and formatted_expires_at go to expiresAt and expiry respectively,
                    // and both reject null while staying optional when absent.
                    expiresAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresAt", "expires_at",
                        reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    expiry = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiry",
                        "formatted_expires_at", reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    partnerMessage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partnerMessage",
                        "partner_success_message", reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    successfulHint = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    terms = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    redemptionTimingUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "redemptionTimingUrl", "redemption_timings_url", reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    venue = venueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("venue", "venue", reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    // Repeating a key overwrites the earlier value; the bit is already cleared, so
                    // the mask is unchanged.
                    dealbuyback = nullableDealBuybackAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                else -> {
                }
            }
        }
        reader.endObject()
              // The parameter types must match Deal's default-argument constructor exactly,
              // including primitive long for id and primitive int for savings. The list appears as
              // the raw List class because generics are erased at runtime. The primitive int mask
              // and the marker type follow.
              val localConstructor: Constructor<Deal> = this.constructorRef ?: Deal::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    List::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, Venue::class.java,
                    DealBuyback::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                      this.constructorRef = it
                    }
        // Argument order mirrors the constructor declaration, so adding a Deal property means
        // updating options, the when branches, the mask bit, this list and the type list together.
        return localConstructor.newInstance(
                    id,
                    title,
                    description,
                    shortDescription,
                    tagLabel,
                    hint,
                    savings,
                    additionalInfo,
                    expiresAt,
                    expiry,
                    partnerMessage,
                    successfulHint,
                    terms,
                    redemptionTimingUrl,
                    venue,
                    dealbuyback,
                    mask0,
                    null
            )
    }

    /**
     * Keys are written in options order. Whether nullable fields with null values appear in the
     * output depends on the JsonWriter's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, deal: Deal?) {
        if (deal == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, deal!!.id)

        writer.name("title")
        stringAdapter.toJson(writer, deal!!.title)

        writer.name("description")
        stringAdapter.toJson(writer, deal!!.description)

        writer.name("short_description")
        stringAdapter.toJson(writer, deal!!.shortDescription)

        writer.name("tag_label")
        nullableStringAdapter.toJson(writer, deal!!.tagLabel)

        writer.name("hint")
        nullableStringAdapter.toJson(writer, deal!!.hint)

        writer.name("max_savings")
        intAdapter.toJson(writer, deal!!.savings)

        writer.name("additional_info")
        nullableListOfBeyondInfoAdapter.toJson(writer, deal!!.additionalInfo)

        writer.name("expires_at")
        stringAdapter.toJson(writer, deal!!.expiresAt)

        writer.name("formatted_expires_at")
        stringAdapter.toJson(writer, deal!!.expiry)

        writer.name("partner_success_message")
        stringAdapter.toJson(writer, deal!!.partnerMessage)

        writer.name("successful_hint")
        nullableStringAdapter.toJson(writer, deal!!.successfulHint)

        writer.name("terms")
        nullableStringAdapter.toJson(writer, deal!!.terms)

        writer.name("redemption_timings_url")
        stringAdapter.toJson(writer, deal!!.redemptionTimingUrl)

        writer.name("venue")
        venueAdapter.toJson(writer, deal!!.venue)

        writer.name("deal_buyback")
        nullableDealBuybackAdapter.toJson(writer, deal!!.dealbuyback)

        writer.endObject()
    }
}
