/*
 * Maps NotificationInfo to and from a JSON object whose only recognised key is
 * "new_notification_count", stored as count. fromJson walks the object's keys. It matches each key
 * against the options table, reads a matched value through the shared Int adapter, and skips every
 * other key. A missing or null count throws, so a parsed NotificationInfo always carries a number.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class NotificationInfoJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationInfo>() {
  /**
   * Index 0 of this table is "new_notification_count", and selectName returns -1 for any other
   * key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("new_notification_count")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")

  public override
      fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(").append("NotificationInfo").append(')') }

  public override fun fromJson(reader: JsonReader): NotificationInfo {
    var count: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Skipping both the name and the value keeps the reader positioned at the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null fails here instead of leaving count null.
          count = this.intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("count", "new_notification_count", reader)
        }
      }
    }
    reader.endObject()
    // If the key never appeared, count is still null and missingProperty throws: {} fails, while
    // {"new_notification_count":3} yields count 3.
    return NotificationInfo(count = count ?: throw Util.missingProperty("count", "new_notification_count",
        reader))
  }

  public override fun toJson(writer: JsonWriter, value: NotificationInfo?) {
    if (value == null) {
      // Null is refused here, so callers wrap the adapter with nullSafe() to write nullable
      // values.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("new_notification_count")
    this.intAdapter.toJson(writer, value.count)
    writer.endObject()
  }
}
