package com.velreria.app.data.retrofit

import io.reactivex.Single
import moe.banana.jsonapi2.Resource
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Endpoints that answer in JSON:API document shape ({data: [resources], included, links, meta}),
 * read through moe.banana.jsonapi2 and the resource classes in dagger2.networking.
 */
interface JsonApiClient {

    /**
     * Venues matching the query and filters (the keys of SearchActivity.FilterState.toQueryParams),
     * with assisted search terms and related guides. location is "lat,lng"; links.share_url
     * carries the link of the search.
     */
    @GET("search/venues")
    fun searchVenues(@Query("q") query: String, @Query("location") location: String?,
                     @QueryMap filters: Map<String, String>, @Query("offset") offset: Int,
                     @Query("limit") limit: Int): Single<List<Resource>>

    /**
     * The home tab's first page: header, location, widgets, then venues with their latest post;
     * links.next is the absolute URL of the next page.
     */
    @GET("home/widgets")
    fun homeWidgets(@Query("location") location: String?, @Query("offset") offset: Int,
                    @Query("limit") limit: Int): Single<List<Resource>>

    /** A next page of the home tab, from the URL the previous page links to. */
    @GET
    fun homePage(@Url next: String): Single<List<Resource>>

    /**
     * Beyond partner venues (beyond_venue), filtered by the tab's filters (sort, open_now,
     * beyond_newly_added, beyond_takeaway, deals_expiring_before, category_id, area_id, q); meta has
     * the applied filters and partner_count.
     */
    @GET("beyond/venues")
    fun beyondVenues(@Query("location") location: String?, @QueryMap filters: Map<String, String>,
                     @Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<Resource>>

    /** The member's redeemed deals (redemption), newest first. */
    @GET("beyond/redemptions")
    fun redemptions(@Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<Resource>>
}
