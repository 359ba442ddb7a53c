/*
 * Reads and writes Coupon objects for Moshi using the single "id" key. Other keys are skipped. A
 * mask bit records whether "id" was present, so an absent key gets the constructor default while
 * an explicit null stays null. The defaults constructor is found by reflection once and cached.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CouponJsonAdapter internal constructor(moshi: Moshi) : JsonAdapter<Coupon>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, kotlin.collections.emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<Coupon>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${Coupon::class.java.simpleName})"

    override fun fromJson(reader: JsonReader): Coupon {
        // For {}, mask0 stays -1 and id takes the default. For {"id":null}, bit 0 is cleared and
        // id is null.
        var id: String? = null
        // a cleared bit marks a constructor parameter read from JSON; set bits take the default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    id = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameters are the id, the int mask and the marker, which is passed as null.
        val localConstructor: Constructor<Coupon> = this.constructorRef
                ?: Coupon::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(id, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: Coupon?) {
        // A null top-level value is rejected; wrap the adapter in nullSafe() to allow it.
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.nullableStringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
