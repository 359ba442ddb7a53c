package com.velreria.app.data.retrofit

import com.velreria.app.models.Hot100List
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The yearly top lists. subcategory_id picks one tab (null: the whole list); with_subcategories = 1
 * adds the list of tabs, which the first page asks for. The venues page by offset and limit.
 */
interface Hot100Api {

    @GET("hot100/cafes")
    fun getCafes(@Query("subcategory_id") subcategoryId: Long?, @Query("with_subcategories") withSubcategories: Long,
                 @Query("year") year: Int, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<Hot100List>

    @GET("hot100/hawkers")
    fun getHawkers(@Query("subcategory_id") subcategoryId: Long?, @Query("with_subcategories") withSubcategories: Long,
                   @Query("year") year: Int, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<Hot100List>

    /**
     * Same list as getCafes, asked for page by page.
     */
    @GET("hot100/cafes")
    fun fetchCafeHot100(@Query("subcategory_id") subcategoryId: Long?, @Query("with_subcategories") withSubcategories: Long,
                        @Query("year") year: Int, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<Hot100List>

    @GET("hot100/hawkers")
    fun fetchHot100(@Query("subcategory_id") subcategoryId: Long?, @Query("with_subcategories") withSubcategories: Long,
                    @Query("year") year: Int, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<Hot100List>
}
