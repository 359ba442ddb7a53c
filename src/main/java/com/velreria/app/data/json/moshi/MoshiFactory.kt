package com.velreria.app.data.json.moshi

import com.google.gson.GsonBuilder
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.velreria.app.data.BigDecimalAdapter
import com.velreria.app.data.DateAdapter
import com.velreria.app.models.ActivityStream

/**
 * The program's one Moshi. The models' *JsonAdapter classes are found by name; this adds the
 * server's dates and decimals, and ActivityStream, which has only Gson (de)serializers.
 */
object MoshiFactory {
    private val moshi: Moshi = Moshi.Builder()
        .add(DateAdapter)
        .add(BigDecimalAdapter)
        .add(JsonAdapter.Factory { type, _, moshi ->
            if (Types.getRawType(type) == ActivityStream::class.java) ActivityStreamJsonAdapter(moshi) else null
        })
        .build()

    @JvmStatic fun getMoshi(): Moshi = moshi

    /**
     * Hands each stream's raw JSON to ActivityStream's Gson Deserializer and Serializer, which
     * parse and write the item with this same Moshi.
     */
    private class ActivityStreamJsonAdapter(moshi: Moshi) : JsonAdapter<ActivityStream<*>>() {
        private val gson = GsonBuilder()
            .registerTypeAdapter(ActivityStream::class.java, ActivityStream.Deserializer(moshi))
            .registerTypeAdapter(ActivityStream::class.java, ActivityStream.Serializer(moshi))
            .create()

        override fun fromJson(reader: JsonReader): ActivityStream<*>? =
            gson.fromJson(reader.nextSource().use { it.readUtf8() }, ActivityStream::class.java)

        override fun toJson(writer: JsonWriter, value: ActivityStream<*>?) {
            writer.valueSink().use { it.writeUtf8(gson.toJson(value, ActivityStream::class.java)) }
        }
    }
}
