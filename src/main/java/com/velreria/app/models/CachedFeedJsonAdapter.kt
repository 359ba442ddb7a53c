/*
 * Converts CachedFeed to and from a JSON object with the keys "id" and "stream", handing each
 * value to an adapter taken from the given Moshi instance. Reading walks the object once, matches
 * each key by its index in options, and builds the CachedFeed only after endObject, so both
 * properties must have been seen by then.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CachedFeedJsonAdapter(moshi: Moshi) : JsonAdapter<CachedFeed>() {
  /**
   * selectName returns 0 for "id" and 1 for "stream", which is what the when branches below
   * expect.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "stream")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val activityStreamOfNullableAnyAdapter: JsonAdapter<ActivityStream<Any?>> =
      moshi.adapter<ActivityStream<Any?>>(Types.newParameterizedType(ActivityStream::class.java,
      Types.subtypeOf(Any::class.java)), emptySet(), "stream")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("CachedFeed").append(')') }

  override fun fromJson(reader: JsonReader): CachedFeed {
    var id: Long? = null
    var stream: ActivityStream<Any?>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a present key throws here, while an absent key is caught by
        // missingProperty when the object is built, so both properties are required.
        0 -> id = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("id", "id", reader)
        1 -> stream = activityStreamOfNullableAnyAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("stream", "stream", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CachedFeed(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        stream = stream ?: throw Util.missingProperty("stream", "stream", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CachedFeed?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    // Keys are always written as id then stream, whatever order they were read in.
    writer.name("id")
    longAdapter.toJson(writer, value.id)

    writer.name("stream")
    activityStreamOfNullableAnyAdapter.toJson(writer, value.stream as ActivityStream<Any?>)

    writer.endObject()
  }
}
