/*
 * Maps JSON objects with six snake_case keys to DealBuyback and back. The adapter delegates
 * strings, the boxed Boolean, the nested header and the tag label to adapters that Moshi supplies
 * at construction. fromJson records which keys appeared in a bitmask so that absent keys fall back
 * to constructor defaults. It then builds the object through a reflected default-argument
 * constructor cached on first use. toJson always emits all six names in the same order as the
 * options list.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DealBuybackJsonAdapter(moshi: Moshi) : JsonAdapter<DealBuyback>() {
    /**
     * The index of each key here is the branch number in fromJson and the bit it clears in mask0;
     * for example, header is index 4 and bit 4.
     */
    private val options: JsonReader.Options? =
        JsonReader.Options.of("cta_button",
            "confirm_cta_button",
            "buyback",
            "description",
            "header",
            "tag_label")
    /**
     * One String adapter serves cta_button, confirm_cta_button and description; the last argument
     * only names the property in Moshi's error reporting.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(),
            "ctaButton")
    /**
     * Uses the boxed Boolean class so that a JSON null can reach the nullable buyback parameter
     * instead of failing as a primitive would.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(),
            "buyback")
    /**
     * Nested header objects are parsed by whatever adapter Moshi holds for DealBuybackHeader, so
     * their key handling follows that adapter's rules.
     */
    private val nullableDealBuybackHeaderAdapter: JsonAdapter<DealBuybackHeader?> =
        moshi.adapter(DealBuybackHeader::class.java, emptySet(),
            "header")
    private val nullableTagLabelAdapter: JsonAdapter<TagLabel?> =
        moshi.adapter(TagLabel::class.java, emptySet(),
            "tagLabel")

  @Volatile
    private var constructorRef: Constructor<DealBuyback>? = null

    override fun toString(): String {
        val s = StringBuilder(33).append("GeneratedJsonAdapter(").append("DealBuyback").append(')')
        return s.toString()

    }

    override fun fromJson(reader: JsonReader): DealBuyback {
        // Bits 0 to 5 stand for the six constructor parameters in order. JSON with only buyback
        // and header clears bits 2 and 4, giving -1 and ~4 and ~16 = 0xffffffeb, so the other four
        // parameters use their defaults.
        var mask0 = -1
        // ctaButton
        var ctaButton: String? = null
        // confirmCtaButton
        var confirmCtaButton: String? = null
        // buyback
        var buyback: Boolean? = null
        // description
        var description: String? = null
        // header
        var header: DealBuybackHeader? = null
        // tagLabel
        var tagLabel: TagLabel? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options!!)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    ctaButton = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    confirmCtaButton = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    buyback = nullableBooleanAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    header = nullableDealBuybackHeaderAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    tagLabel = nullableTagLabelAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl <paramIndex>).inv()
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                else -> {
                }
            }
        }
        reader.endObject()
              // The parameter type list must match the constructor exactly: six property types,
              // then the primitive int mask, then the marker type. Boolean is the boxed class here
              // to match the nullable parameter.
              val localConstructor: Constructor<DealBuyback> = this.constructorRef ?:
                  DealBuyback::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Boolean::class.javaObjectType, String::class.java, DealBuybackHeader::class.java,
                    TagLabel::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                      this.constructorRef = it
                    }
        // Arguments follow declaration order; the trailing null fills the marker slot that the
        // default-argument constructor requires.
        return localConstructor.newInstance(
                    ctaButton,
                    confirmCtaButton,
                    buyback,
                    description,
                    header,
                    tagLabel,
                    mask0,
                    null
            )
    }

    /**
     * Rejects a null root value; a nullable DealBuyback must go through nullSafe, which handles
     * null before this method is reached.
     */
    override fun toJson(writer: JsonWriter, buyback: DealBuyback?) {
        if (buyback == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("cta_button")
        nullableStringAdapter.toJson(writer, buyback!!.ctaButton)

        writer.name("confirm_cta_button")
        nullableStringAdapter.toJson(writer, buyback!!.confirmCtaButton)

        writer.name("buyback")
        nullableBooleanAdapter.toJson(writer, buyback!!.buyback)

        writer.name("description")
        nullableStringAdapter.toJson(writer, buyback!!.description)

        writer.name("header")
        nullableDealBuybackHeaderAdapter.toJson(writer, buyback!!.header)

        writer.name("tag_label")
        nullableTagLabelAdapter.toJson(writer, buyback!!.tagLabel)

        writer.endObject()
    }
}
