/*
 * Declares Room access to stored categories: lookups by id, by name or by a list of ids, a full
 * read, and a bulk save that replaces rows with existing ids.
 */
package com.velreria.app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velreria.app.models.Category

@Dao
interface CategoryDao {
    @Query("SELECT * FROM category WHERE id = :id")
    fun getById(id: Long): Category?

    @Query("SELECT * FROM category WHERE name = :name")
    fun findByName(name: String): Category?

    @Query("SELECT * FROM category WHERE id IN (:ids)")
    fun getCategoriesByIds(ids: List<Int>): List<Category>

    @Query("SELECT * FROM category")
    fun getAllCategories(): List<Category>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveCategories(categories: List<Category>)
}
