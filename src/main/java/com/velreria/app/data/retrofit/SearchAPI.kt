package com.velreria.app.data.retrofit

import com.velreria.app.models.PopularSuggestedPayload
import com.velreria.app.models.Search
import com.velreria.app.models.User
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchAPI {

    /**
     * Users whose name or username contains the query. The callers page by offset.
     */
    @GET("search/users")
    fun searchUsers(@Query("q") query: String, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<User>>

    /**
     * Users who joined through Facebook, for the friend finder.
     */
    @GET("search/facebook_friends")
    fun getFacebookFriends(@Query("fb_token") facebookToken: String?, @Query("offset") offset: Int,
                           @Query("limit") limit: Int): Single<List<User>>

    /**
     * Venues, categories, neighbourhoods and dishes whose name contains the query.
     */
    @GET("search/autocomplete")
    fun autocomplete(@Query("q") query: String, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<Search>>

    @GET("search/suggestions")
    fun popularSuggested(): Single<PopularSuggestedPayload>
}
