/*
 * Converts BoxPost to and from a JSON object with three optional string keys, all handled by one
 * nullable string adapter. fromJson records which keys appeared in a bitmask and builds the object
 * through a reflected default-argument constructor cached in constructorRef. As a result, missing
 * keys take BoxPost's declared empty-string defaults, while keys given as JSON null set the
 * property to null. toJson writes the three keys back in the same order.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BoxPostJsonAdapter(moshi: Moshi) : JsonAdapter<BoxPost>() {
    private val options = JsonReader.Options.of("name", "description", "category_ids")
    /**
     * One adapter instance serves all three keys, since each is a nullable String.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<BoxPost>? = null

    override fun toString(): String {
        // 29 = 21-character prefix + 7 for BoxPost + 1 for the closing parenthesis.
        val newStringBuilder = StringBuilder(29)
        newStringBuilder.append("GeneratedJsonAdapter(").append("BoxPost").append(')')
        return newStringBuilder.toString()
    }

    override fun fromJson(jsonReader: JsonReader): BoxPost {
        jsonReader.beginObject()
        var name: String? = null
        var description: String? = null
        var categoryIds: String? = null
        // Starts with all bits set; bits 0, 1 and 2 are cleared for name, description and
        // category_ids. Example: {"name": null} leaves the mask at 0xfffffffe, so name becomes
        // null while description and categoryIds keep their empty-string defaults.
        var mask = -1
        while (jsonReader.hasNext()) {
            when (jsonReader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    jsonReader.skipName()
                    jsonReader.skipValue()
                }
                0 -> {
                    name = nullableStringAdapter.fromJson(jsonReader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(jsonReader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    categoryIds = nullableStringAdapter.fromJson(jsonReader)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        jsonReader.endObject()
        val localConstructor: Constructor<BoxPost>? = constructorRef
        val boxPost: BoxPost =
                if (localConstructor == null) {
                    // Looked up only once: three String parameters, then the mask, then the marker
                    // type that selects the default-argument constructor.
                    val constructor =
                            BoxPost::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java,
                                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    this.constructorRef = constructor
                    // The trailing null fills the marker parameter.
                    constructor.newInstance(name, description, categoryIds, mask, null)
                } else {
                    localConstructor.newInstance(name, description, categoryIds, mask, null)
                }
        return boxPost
    }

    /**
     * Writes the keys in options order. A null BoxPost throws rather than producing a JSON null.
     */
    override fun toJson(jsonWriter: JsonWriter, boxPost: BoxPost?) {
        if (boxPost == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        jsonWriter.beginObject()
        jsonWriter.name("name")
        nullableStringAdapter.toJson(jsonWriter, boxPost.name)
        jsonWriter.name("description")
        nullableStringAdapter.toJson(jsonWriter, boxPost.description)
        jsonWriter.name("category_ids")
        nullableStringAdapter.toJson(jsonWriter, boxPost.categoryIds)
        jsonWriter.endObject()
    }
}
