/*
 * Builds the shared Moshi once and hands it out through getMoshi. Moshi tries the adapters added
 * here in order, ahead of its own: dates and decimals first, then a factory that routes
 * ActivityStream and Promotion through Gson, then the JSON:API factory for the listed resource
 * classes. The Gson route passes the same Moshi to its (de)serializers, so Moshi reads and writes
 * the items inside a stream or promotion.
 */
package com.velreria.app.data.json.moshi

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.velreria.app.dagger2.networking.BannerItem
import com.velreria.app.dagger2.networking.BeyondVenueResource
import com.velreria.app.dagger2.networking.BannersResource
import com.velreria.app.dagger2.networking.BoxItem
import com.velreria.app.dagger2.networking.RedemptionResource
import com.velreria.app.dagger2.networking.FoodWidget
import com.velreria.app.dagger2.networking.TextWidget
import com.velreria.app.dagger2.networking.ImageWidget
import com.velreria.app.dagger2.networking.HeaderWidget
import com.velreria.app.dagger2.networking.BoxResource
import com.velreria.app.dagger2.networking.BoxesResource
import com.velreria.app.dagger2.networking.ExploreFood
import com.velreria.app.dagger2.networking.ExploreItemResource
import com.velreria.app.dagger2.networking.ExploreResource
import com.velreria.app.dagger2.networking.ExploreSectionResource
import com.velreria.app.dagger2.networking.ExploreVenuesWidget
import com.velreria.app.dagger2.networking.HeaderResource
import com.velreria.app.dagger2.networking.LocationResource
import com.velreria.app.dagger2.networking.SearchResource
import com.velreria.app.dagger2.networking.SuggestionItem
import com.velreria.app.dagger2.networking.SuggestionsResource
import com.velreria.app.dagger2.networking.VenueCollectionItem
import com.velreria.app.dagger2.networking.VenueItem
import com.velreria.app.dagger2.networking.VenueResource
import com.velreria.app.data.BigDecimalAdapter
import com.velreria.app.data.DateAdapter
import com.velreria.app.models.ActivityStream
import com.velreria.app.models.Promotion
import moe.banana.jsonapi2.ResourceAdapterFactory

/**
 * The program's one Moshi. The models' *JsonAdapter classes are found by name; this adds the
 * server's dates and decimals, ActivityStream and Promotion, which have only Gson (de)serializers, and
 * the JSON:API resources of dagger2.networking, which a List<Resource> answer is read into.
 */
object MoshiFactory {
    /**
     * Built on first use of the object; later calls get the same instance, and with it Moshi's
     * cache of adapters.
     */
    private val moshi: Moshi = Moshi.Builder()
        .add(DateAdapter)
        .add(BigDecimalAdapter)
        .add(JsonAdapter.Factory { type, _, moshi ->
            when (Types.getRawType(type)) {
                // Matching on the raw type means an ActivityStream with any type argument takes
                // this adapter. Reading goes to the Deserializer and writing to the Serializer,
                // each given the Moshi that asked. For any other type the factory answers null,
                // and Moshi goes on to the next factory.
                ActivityStream::class.java -> GsonJsonAdapter(ActivityStream::class.java, GsonBuilder()
                    .registerTypeAdapter(ActivityStream::class.java, ActivityStream.Deserializer(moshi))
                    .registerTypeAdapter(ActivityStream::class.java, ActivityStream.Serializer(moshi))
                    .create())
                Promotion::class.java -> GsonJsonAdapter(Promotion::class.java, GsonBuilder()
                    .registerTypeAdapter(Promotion::class.java, Promotion.Deserializer(moshi))
                    .create())
                else -> null
            }
        })
        .add(ResourceAdapterFactory.builder()
            .add(VenueResource::class.java).add(ExploreFood::class.java).add(VenueItem::class.java)
            .add(SearchResource::class.java).add(BoxResource::class.java)
            .add(HeaderResource::class.java).add(LocationResource::class.java).add(ExploreResource::class.java)
            .add(SuggestionsResource::class.java).add(SuggestionItem::class.java)
            .add(ExploreVenuesWidget::class.java).add(VenueCollectionItem::class.java)
            .add(BannersResource::class.java).add(BannerItem::class.java)
            .add(BoxesResource::class.java).add(BoxItem::class.java)
            .add(ExploreSectionResource::class.java).add(ExploreItemResource::class.java)
            .add(RedemptionResource::class.java).add(BeyondVenueResource::class.java)
            .add(FoodWidget::class.java).add(TextWidget::class.java).add(ImageWidget::class.java).add(HeaderWidget::class.java)
            .build())
        .build()

    @JvmStatic fun getMoshi(): Moshi = moshi

    /**
     * Hands each value's raw JSON to the type's Gson (de)serializers, which parse and write its item
     * with this same Moshi (a promotion has no Serializer: Gson writes it by its fields).
     */
    private class GsonJsonAdapter<T>(private val type: Class<T>, private val gson: Gson) : JsonAdapter<T>() {
        /**
         * nextSource hands over the whole next value, whether object, array or scalar, as raw
         * JSON, and closing it moves the reader past that value; JSON null reads as the text null,
         * which Gson turns into null.
         */
        override fun fromJson(reader: JsonReader): T? = gson.fromJson(reader.nextSource().use { it.readUtf8() }, type)

        override fun toJson(writer: JsonWriter, value: T?) {
            // valueSink lets the Gson text be written unchanged as this value; closing it through
            // use finishes the value, so a null value writes null.
            writer.valueSink().use { it.writeUtf8(gson.toJson(value, type)) }
        }
    }
}
