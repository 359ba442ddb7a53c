/*
 * Converts Summary to and from a JSON object with four known keys, using Moshi adapters obtained
 * once at construction. Reading gathers values into locals and a bitmask of the keys seen. It then
 * calls Summary's default-argument constructor, found by reflection on first use and cached, so
 * absent keys keep the data class defaults.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

/**
 * @see [Summary]
 */
class SummaryJsonAdapter(moshi: Moshi) : JsonAdapter<Summary>() {
    /**
     * Positions here are the indexes the when branches in fromJson switch on, so renaming or
     * reordering a name without updating those branches stores values in the wrong fields.
     */
    private val options = JsonReader.Options.of(
        "title",
        "subtitle",
        "empty",
        "campaigns"
    )

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "title")
    private val nullableEmptyRedemptionAdapter = moshi.adapter<EmptyRedemption?>(EmptyRedemption::class.java, emptySet(), "empty")
    private val nullableListOfCampaignAdapter = moshi.adapter<List<Campaign>?>(
        Types.newParameterizedType(List::class.java, Campaign::class.java),
        emptySet(),
        "campaigns"
    )

    /**
     * Volatile so a constructor cached by one thread is seen by others; two threads racing may
     * both look it up, and either stored result is equivalent.
     */
    @Volatile
    private var constructorRef: Constructor<Summary>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Summary)"

    override fun fromJson(reader: JsonReader): Summary {
        reader.beginObject()
        var title: String? = null
        var subtitle: String? = null
        var empty: EmptyRedemption? = null
        var campaigns: List<Campaign>? = null
        // Each set bit marks a parameter that still takes its default, and reading a key clears
        // its bit. Example: JSON with only subtitle gives -1 and not 2, which is -3, so title
        // stays "" and empty and campaigns stay null.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name is skipped before
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null also clears the bit, giving null instead of "", and a
                    // repeated key overwrites the earlier value.
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    subtitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    empty = nullableEmptyRedemptionAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    campaigns = nullableListOfCampaignAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
            }
        }
        reader.endObject()

        val localConstructor: Constructor<Summary> = constructorRef ?:
            Summary::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                EmptyRedemption::class.java,
                List::class.java,
                Integer.TYPE,
                com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also { constructorRef = it }
        return localConstructor.newInstance(title, subtitle, empty, campaigns, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: Summary?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value_.subtitle)
        writer.name("empty")
        nullableEmptyRedemptionAdapter.toJson(writer, value_.empty)
        writer.name("campaigns")
        nullableListOfCampaignAdapter.toJson(writer, value_.campaigns)
        writer.endObject()
    }
}
