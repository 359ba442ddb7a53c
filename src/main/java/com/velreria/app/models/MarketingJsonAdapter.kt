/*
 * Reads and writes Marketing as a JSON object with seven optional string keys, all handled by a
 * single shared nullable string adapter. fromJson clears a bit in mask0 for each key it sees and
 * passes the mask to a reflected constructor, which fills in defaults for absent keys. toJson
 * always names all seven keys.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MarketingJsonAdapter(moshi: Moshi) : JsonAdapter<Marketing>() {
  /**
   * The order of these names sets the indices that fromJson matches on, from 0 for content_url to
   * 6 for title.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content_url", "description",
      "display_image", "primary_cta", "secondary_cta", "thumbnail", "title")

  /**
   * One nullable adapter serves every field, since all seven are String?. An explicit JSON null is
   * stored as null rather than rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "contentUrl")

  @Volatile
  private var constructorRef: Constructor<Marketing>? = null

  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("Marketing").append(')')
  }

  override fun fromJson(reader: JsonReader): Marketing {
    // For example, {"title":"Hi","extra":1} clears only bit 6 (mask 0xffffffbf). The extra key is
    // skipped, and the other six fields take their constructor defaults.
    var mask0 = -1
    var contentUrl: String? = null
    var description: String? = null
    var displayImage: String? = null
    var primaryCta: String? = null
    var secondaryCta: String? = null
    var thumbnail: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // The bit is cleared even when the value read is null, so an explicit null counts as
          // present and is passed through rather than replaced by the default.
          contentUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          displayImage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          primaryCta = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          secondaryCta = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          thumbnail = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The synthetic defaults constructor fills in every field whose bit is still set in mask0.
    val localConstructor: Constructor<Marketing> = this.constructorRef
        ?: Marketing::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    return localConstructor.newInstance(
        contentUrl,
        description,
        displayImage,
        primaryCta,
        secondaryCta,
        thumbnail,
        title,
        mask0,
        null
    )
  }

  /**
   * A null value throws at once. Callers that need nulls must wrap the adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: Marketing?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Whether the null-valued pairs below appear in the output depends on the writer's
    // serializeNulls setting.
    writer.name("content_url")
    nullableStringAdapter.toJson(writer, value.contentUrl)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("display_image")
    nullableStringAdapter.toJson(writer, value.displayImage)
    writer.name("primary_cta")
    nullableStringAdapter.toJson(writer, value.primaryCta)
    writer.name("secondary_cta")
    nullableStringAdapter.toJson(writer, value.secondaryCta)
    writer.name("thumbnail")
    nullableStringAdapter.toJson(writer, value.thumbnail)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.endObject()
  }
}
