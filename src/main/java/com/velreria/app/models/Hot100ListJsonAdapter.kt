/*
 * Converts Hot100List to and from a JSON object keyed share_url, subcategories and hot100. Reading
 * fills one local per key as the options table matches it and skips unknown keys. After the loop
 * it checks that both required fields were seen. Writing emits all three keys in options order and
 * hands nested values to the cached list and Hot100 adapters.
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
internal class Hot100ListJsonAdapter(moshi: Moshi) : JsonAdapter<Hot100List>() {
    /**
     * The option positions drive the when below: 0 is share_url, 1 is subcategories, 2 is hot100.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("share_url", "subcategories", "hot100")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "shareUrl")

    private val nullableListOfHot100SubCategoryAdapter:
            JsonAdapter<List<Hot100SubCategory>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Hot100SubCategory::class.java), emptySet(), "subCategories")

    private val hot100Adapter: JsonAdapter<Hot100> = moshi.adapter(Hot100::class.java, emptySet(),
            "hot100")

    override fun toString(): String = buildString(capacity = 32) {
        append("GeneratedJsonAdapter(").append("Hot100List").append(')') }

    override fun fromJson(reader: JsonReader): Hot100List {
        reader.beginObject()

        var _shareUrl: String? = null
        var _subCategories: List<Hot100SubCategory>? = null
        var _hot100: Hot100? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for share_url or hot100 fails at once with unexpectedNull.
                0 -> _shareUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareUrl",
                        "share_url", reader)
                // subcategories may be null or absent, and in both cases it is passed on as null.
                1 -> _subCategories = nullableListOfHot100SubCategoryAdapter.fromJson(reader)
                2 -> _hot100 = hot100Adapter.fromJson(reader) ?: throw Util.unexpectedNull("hot100",
                        "hot100", reader)
            }
        }
        reader.endObject()
        // A required key that never appeared leaves its local null, and missingProperty is thrown.
        // For example, an object with only share_url fails on hot100.
        return Hot100List(
                shareUrl = _shareUrl ?: throw Util.missingProperty("shareUrl", "share_url", reader),
                subCategories = _subCategories,
                hot100 = _hot100 ?: throw Util.missingProperty("hot100", "hot100", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Hot100List?) {
        // Null input is refused rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("share_url")
        stringAdapter.toJson(writer, value_.shareUrl)
        writer.name("subcategories")
        nullableListOfHot100SubCategoryAdapter.toJson(writer, value_.subCategories)
        writer.name("hot100")
        hot100Adapter.toJson(writer, value_.hot100)
        writer.endObject()
    }
}
