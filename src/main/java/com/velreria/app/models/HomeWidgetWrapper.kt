/*
 * Builds the ordered list of home-screen widgets from a feed object with optional location_data
 * and general_data sections. The location section goes back to Gson's context, so whatever
 * deserializer is registered for HomeLocationWidget parses it. General fields are turned into text
 * and parsed by Moshi adapters cached on the deserializer. Widgets land in results in a fixed
 * order: the location widget, banners (0), venue promotions (2), guides (3), the discover group
 * (4), wishlists (5), then marketing (11).
 */
package com.velreria.app.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Type

class HomeWidgetWrapper(val results: List<HomeWidget<*>>) {
    class HomeWidgetDeserializer(val moshi: Moshi) : JsonDeserializer<HomeWidgetWrapper> {
        private val homeLocationWidgetType = object : TypeToken<HomeLocationWidget>() {}.type
        private val listPromotionType = object : TypeToken<Collection<Promotion<*>>>() {}.type
        private val listVenuePromotionAdapter = moshi.adapter<List<VenuePromotion>>(
            Types.newParameterizedType(MutableList::class.java, VenuePromotion::class.java)
        )
        private val listBoxAdapter = moshi.adapter<List<Box>>(Types.newParameterizedType(MutableList::class.java, Box::class.java))
        private val listVenueAdapter = moshi.adapter<List<Venue>>(
            Types.newParameterizedType(MutableList::class.java, Venue::class.java)
        )
        private val marketingWrapperAdapter = moshi.adapter(MarketingWrapper::class.java)

        override fun deserialize(jsonElement: JsonElement, type: Type, context: JsonDeserializationContext): HomeWidgetWrapper {
            val obj = jsonElement.asJsonObject
            // getAsJsonObject gives null for an absent key, so either section may be left out, and
            // its widgets then don't appear.
            val generalData = obj.getAsJsonObject("general_data")
            val locationData = obj.getAsJsonObject("location_data")
            val results = ArrayList<HomeWidget<*>>()
            // The wrapper holds this same list, so everything added below shows up in the returned
            // wrapper.
            val wrapper = HomeWidgetWrapper(results)
            //Location data part
            if (locationData != null) {
                val locationWidget: HomeLocationWidget? = context.deserialize(locationData, homeLocationWidgetType)
                locationWidget?.let { results.add(it) }
            }
            //General data part
            if (generalData != null) {
                //Banners
                val banners = context.deserialize<List<Promotion<*>>>(generalData["banners"], listPromotionType)
                // Unlike the sections below, banners get no null or empty check, so a type 0
                // widget is added whenever general_data is present.
                results.add(HomeWidget<Promotion<*>>(0, banners))
                //Venue promotions
                val venuePromotions =
                    listVenuePromotionAdapter.fromJson(generalData["venue_promotions"].toString())
                venuePromotions?.takeIf { it.isNotEmpty() }?.let {
                    results.add(HomeWidget(2, it))
                }
                //Guides
                val guides = listBoxAdapter.fromJson(generalData["guides"].toString())
                guides?.takeIf { it.isNotEmpty() }?.let {
                    results.add(HomeWidget(3, it))
                }
                //Discover category
                val newVenues = listVenueAdapter.fromJson(generalData["new_venues"].toString())
                val trendingVenues = listVenueAdapter.fromJson(generalData["trending_venues"].toString())
                // The discover group nests a type 7 child for new venues and a type 8 child for
                // trending venues. Both are added even when their lists are null or empty.
                val discoverCategory = HomeWidget<HomeWidget<*>>(4)
                discoverCategory.items.add(
                    HomeWidget<Venue>(7, newVenues)
                )
                discoverCategory.items.add(
                    HomeWidget<Venue>(8, trendingVenues)
                )
                results.add(discoverCategory)
                //Wish list venues
                val wishListVenues = listVenueAdapter.fromJson(generalData["wishlists"].toString())
                wishListVenues?.takeIf { it.isNotEmpty() }?.let {
                    results.add(HomeWidget(5, it))
                }
                //Marketing widget
                val marketingWrapper = marketingWrapperAdapter.fromJson(generalData["marketing"].toString())
                // An absent marketing key becomes the text "null", which parses to null and adds
                // no widget.
                marketingWrapper?.let { results.add(HomeWidget(11, it)) }
            }
            return wrapper
        }
    }
}
