/*
 * Reads and writes Neighbourhood as a JSON object with Moshi. fromJson collects each field into a
 * local. It then builds the object through the Kotlin default-argument constructor, which is found
 * once by reflection and cached. A bitmask passed to that constructor says which parameters were
 * missing, so their declared defaults apply. toJson always writes all four names in the same
 * order.
 */
package com.velreria.app.models

import com.velreria.app.models.shared.ImageUrls
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NeighbourhoodJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Neighbourhood>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "header_image", "priority")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "name")
    private val nullableImageUrlsAdapter: JsonAdapter<ImageUrls?> = moshi.adapter<ImageUrls?>(ImageUrls::class.java, emptySet(), "headerImageUrls")
    /**
     * Volatile so that a lookup stored by one thread is seen by others; two threads racing only
     * repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Neighbourhood>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("Neighbourhood").append(')')
    }


    override fun fromJson(reader: JsonReader): Neighbourhood {
        // With all bits set, every defaultable parameter is treated as missing until its field is
        // seen.
        var mask = -1
        var id: Int? = null
        var name: String? = null
        var headerImageUrls: ImageUrls? = null
        var priority: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Clears bit 1, the name parameter's position, so a name that is present, even
                    // as null, is passed as given instead of the default.
                    mask = mask and 4294967293L.toInt()
                }
                2 -> headerImageUrls = nullableImageUrlsAdapter.fromJson(reader)
                3 -> priority = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priority",
                        "priority", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // The parameters are the four properties, then the int mask and the marker; newInstance
        // below passes null for the marker.
        val localConstructor = constructorRef ?: Neighbourhood::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java,
                ImageUrls::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // id and priority have no defaults, so either one being absent throws, while an absent
        // header_image is passed as null.
        return localConstructor.newInstance(id
                ?: throw Util.missingProperty("id", "id", reader),
                name, headerImageUrls, priority ?: throw Util.missingProperty("priority", "priority",
                reader), mask, null)
    }


    override fun toJson(writer: JsonWriter, value: Neighbourhood?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("header_image")
        nullableImageUrlsAdapter.toJson(writer, value.headerImageUrls)
        writer.name("priority")
        intAdapter.toJson(writer, value.priority)
        writer.endObject()
    }

}
