/*
 * Declares saving a Box over any row with the same key, and deleting a Box by its key.
 */
package com.velreria.app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.velreria.app.models.Box

@Dao
interface BoxDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(box: Box)

    @Delete
    fun delete(box: Box)
}
