/*
 * Reads and writes Discount as a JSON object with title, terms, price_string and coupon keys,
 * delegating strings and the nested coupon to adapters taken from the Moshi instance. fromJson
 * records which keys were present in a bit mask and passes it to Discount's default-arguments
 * constructor, which is cached after the first reflective lookup. As a result, a missing key
 * yields the property's default ("" or Coupon()) rather than null. toJson writes the four keys in
 * a fixed order.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DiscountJsonAdapter(moshi: Moshi) : JsonAdapter<Discount>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "terms", "price_string", "coupon")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Whatever adapter the given Moshi instance resolves for Coupon decides how the nested object
     * is read and written.
     */
    private val nullableCouponAdapter: JsonAdapter<Coupon?> =
        moshi.adapter(Coupon::class.java, emptySet(), "coupon")

    @Volatile
    private var constructorRef: Constructor<Discount>? = null

    override fun toString(): String =
        buildString(30) {
            append("GeneratedJsonAdapter(").append("Discount").append(')')
        }

    override fun fromJson(reader: JsonReader): Discount {
        var title: String? = null
        var terms: String? = null
        var priceString: String? = null
        var coupon: Coupon? = null

        // Bits still set mark properties absent from the JSON; the defaults constructor fills those in.
        var mask = 0xffffffff.toInt()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    terms = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    priceString = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    // An explicit "coupon": null still clears bit 3, so the result holds null,
                    // whereas leaving the key out gives Coupon().
                    coupon = nullableCouponAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()

        val localConstructor: Constructor<Discount>? = constructorRef ?: Discount::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Coupon::class.java,
            Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Example: {"title":"Sale","terms":null} clears bits 0 and 1, giving mask 0xfffffffc, so
        // priceString becomes "" and coupon becomes Coupon() while terms stays null.
        return localConstructor!!.newInstance(title, terms, priceString, coupon, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: Discount?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)

        writer.name("terms")
        nullableStringAdapter.toJson(writer, value.terms)

        writer.name("price_string")
        nullableStringAdapter.toJson(writer, value.priceString)

        writer.name("coupon")
        nullableCouponAdapter.toJson(writer, value.coupon)

        writer.endObject()
    }
}
