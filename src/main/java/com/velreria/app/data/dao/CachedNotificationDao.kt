/*
 * Declares Room access to the cached notification rows: empty the table, or insert a list,
 * replacing rows whose key already exists.
 */
package com.velreria.app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velreria.app.models.CachedNotification

@Dao
interface CachedNotificationDao {
    @Query("DELETE FROM cachedNotification")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(notifications: List<CachedNotification>)
}
