package com.velreria.app.data.category

import com.velreria.app.models.Box
import com.velreria.app.models.Category
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Categories from the server. The explore screens ask for the current city's categories
 * (`explore` true); the box editor asks for every category (`explore` false).
 */
interface CategoryRemoteSource {

    @GET("categories")
    fun fetchCategories(@Query("explore") explore: Boolean): Single<List<Category>>

    /**
     * The boxes (guides) filed under a category.
     */
    @GET("categories/{id}/boxes")
    fun boxes(@Path("id") categoryId: Int): Single<List<Box>>
}
