/*
 * Converts RelatedPlans to and from a JSON object with the keys "selected_plan" and "other_plans".
 * fromJson reads the keys in any order, skips unknown ones, and sets a mask bit for each absent
 * key. It then calls the Kotlin defaults constructor, which is looked up once and cached in a
 * volatile field. toJson writes both keys in a fixed order and rejects a null value.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RelatedPlansJsonAdapter(moshi: Moshi) : JsonAdapter<RelatedPlans>() {

    private val options = JsonReader.Options.of("selected_plan", "other_plans")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "selectedPlan")

    private val nullableListOfPlanAdapter = moshi.adapter<List<Plan>?>(
        Types.newParameterizedType(List::class.java, Plan::class.java), emptySet(), "otherPlans")

    override fun fromJson(reader: JsonReader): RelatedPlans {
        reader.beginObject()
        var selectedPlan: String? = null
        var otherPlans: List<Plan>? = null
        // Bit 0 is selectedPlan and bit 1 is otherPlans. Example: if "selected_plan" is absent,
        // the mask stays 0xfffffffd and selectedPlan becomes its declared default "", not null. If
        // the key is present with a JSON null, the bit is cleared and selectedPlan is null.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    selectedPlan = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // An explicit JSON null gives a null list, not the emptyList() default, so
                    // callers reading otherPlans must still handle null.
                    otherPlans = nullableListOfPlanAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<RelatedPlans> = this.constructorRef ?:
                RelatedPlans::class.java.getDeclaredConstructor(String::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, which only tells this constructor apart
        // from the primary one.
        return localConstructor.newInstance(selectedPlan, otherPlans, mask, null)
    }

    /**
     * A nullable property is passed through its nullable adapter, so a null selectedPlan or
     * otherPlans is written as a JSON null rather than skipped here.
     */
    override fun toJson(writer: JsonWriter, value: RelatedPlans?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("selected_plan")
        nullableStringAdapter.toJson(writer, value.selectedPlan)
        writer.name("other_plans")
        nullableListOfPlanAdapter.toJson(writer, value.otherPlans)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("RelatedPlans").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<RelatedPlans>? = null
}
