/*
 * Converts Hot100 to and from a JSON object with the keys subcategory and venues. Reading walks
 * the object once and matches each key against the options table. It keeps the last value seen for
 * a repeated key and skips unknown keys. Writing emits both keys in a fixed order through the same
 * nested adapters.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress(names = ["LocalVariableName", "RedundantVisibilityModifier",
        "RedundantVisibilityModifier"])
internal class Hot100JsonAdapter(moshi: Moshi) : JsonAdapter<Hot100>() {
    private val options: JsonReader.Options = JsonReader.Options.of("subcategory", "venues")

    private val nullableHot100SubCategoryAdapter: JsonAdapter<Hot100SubCategory?> =
            moshi.adapter(Hot100SubCategory::class.java, emptySet(), "subCategory")

    private val listOfVenueAdapter: JsonAdapter<List<Venue>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Venue::class.java), emptySet(), "venues")

    override fun toString(): String = buildString(capacity = 28) {
        append("GeneratedJsonAdapter(").append("Hot100").append(')') }

    override fun fromJson(reader: JsonReader): Hot100 {
        reader.beginObject()

        var _subCategory: Hot100SubCategory? = null
        var _venues: List<Venue>? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options: 0 for subcategory, 1 for venues, -1
            // for anything else.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> _subCategory = nullableHot100SubCategoryAdapter.fromJson(reader)
                // venues is required: an explicit null fails here at once, while an absent key is
                // caught after the loop.
                1 -> _venues = listOfVenueAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("venues", "venues", reader)
            }
        }
        reader.endObject()
        return Hot100(
                subCategory = _subCategory,
                venues = _venues ?: throw Util.missingProperty("venues", "venues", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Hot100?) {
        // Null input is refused, so callers that need null support wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subcategory")
        nullableHot100SubCategoryAdapter.toJson(writer, value_.subCategory)
        writer.name("venues")
        listOfVenueAdapter.toJson(writer, value_.venues)
        writer.endObject()
    }
}
