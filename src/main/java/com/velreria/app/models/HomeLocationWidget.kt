/*
 * Reads the location section of the home feed from a Gson tree into a HomeLocationWidget of type
 * 1, and uses Moshi for every field. The Deserializer turns each named field back into JSON text
 * and parses it with a cached Moshi adapter. It builds the widget from current_area and
 * categories. It then appends one child HomeWidget for each venue-like list that has entries, in
 * this order: nearby, trending, new, dishes, venue promotions, wishlists.
 */
package com.velreria.app.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Type

data class HomeLocationWidget(
    val currentArea: Neighbourhood,
    val categories: List<Category> = ArrayList()
) : HomeWidget<HomeWidget<*>>(1, ArrayList()) {

    class Deserializer(val moshi: Moshi) : JsonDeserializer<HomeLocationWidget> {
        /**
         * The adapters are built once per Deserializer and reused on every call, and the venue
         * adapter serves four different fields.
         */
        private val listVenueAdapter = moshi.adapter<List<Venue>>(Types.newParameterizedType(MutableList::class.java, Venue::class.java))
        private val listCategoryAdapter = moshi.adapter<List<Category>>(Types.newParameterizedType(MutableList::class.java, Category::class.java))
        private val listPopularDishAdapter = moshi.adapter<List<PopularDish>>(
            Types.newParameterizedType(
                MutableList::class.java,
                PopularDish::class.java
            )
        )
        private val listVenuePromotionAdapter =
            moshi.adapter<List<VenuePromotion>>(Types.newParameterizedType(MutableList::class.java, VenuePromotion::class.java))

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): HomeLocationWidget {
            val obj = json.asJsonObject
            // A missing key makes obj[...] null, and Kotlin's toString on null gives the text
            // "null", which Moshi parses to null rather than failing.
            val currentArea = moshi.adapter(Neighbourhood::class.java)
                    .fromJson(obj["current_area"].toString())
            val categories = listCategoryAdapter.fromJson(obj["categories"].toString())
            val nearByVenues = listVenueAdapter.fromJson(obj["nearby_venues"].toString())
            val newVenues = listVenueAdapter.fromJson(obj["new_venues"].toString())
            val trendingVenues = listVenueAdapter.fromJson(obj["trending_venues"].toString())
            val dishVenues = listPopularDishAdapter.fromJson(obj["dishes"].toString())
            val venuePromotions = listVenuePromotionAdapter.fromJson(obj["venue_promotions"].toString())
            val wishListVenues = listVenueAdapter.fromJson(obj["wishlists"].toString())
            // current_area and categories are required: if either one parsed to null, the !! here
            // throws NullPointerException.
            val widget = HomeLocationWidget(currentArea!!, categories = categories!!)

            widget.addLocationSubWidget(6, venues = nearByVenues)
            widget.addLocationSubWidget(8, venues = trendingVenues)
            widget.addLocationSubWidget(7, venues = newVenues)
            widget.addLocationSubWidget(9, venues = dishVenues)
            widget.addLocationSubWidget(2, venues = venuePromotions)
            widget.addLocationSubWidget(5, venues = wishListVenues)
            return widget
        }


        private fun HomeLocationWidget.addLocationSubWidget(
            widgetType: Int,
            venues: List<*>?
        ) = venues.let {
            // A null or empty list adds nothing, so "wishlists": [] leaves no type 5 child, while
            // a list of three venues adds one child that holds all three.
            if (it != null && it.isNotEmpty()) {
                items.add(HomeWidget(widgetType, venues))
            }
        }
    }
}
