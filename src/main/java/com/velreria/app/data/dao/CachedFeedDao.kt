/*
 * Declares Room access to the cached feed rows: read them all, delete them all, or insert a list
 * replacing rows that share a key.
 */
package com.velreria.app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velreria.app.models.CachedFeed

@Dao
interface CachedFeedDao {
    @Query("SELECT * FROM cachedFeed")
    fun all(): List<CachedFeed>

    @Query("DELETE FROM cachedFeed")
    fun clear()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(feeds: List<CachedFeed>)
}
