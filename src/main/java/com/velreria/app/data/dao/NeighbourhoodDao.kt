/*
 * Reads neighbourhoods by one id, by a list of ids or all at once, and saves a list, each one
 * replacing a stored row with its id.
 */
package com.velreria.app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velreria.app.models.Neighbourhood

@Dao
interface NeighbourhoodDao {
    /**
     * Null when no row has this id.
     */
    @Query("SELECT * FROM neighbourhood WHERE id = :id")
    fun getById(id: Long): Neighbourhood?

    @Query("SELECT * FROM neighbourhood WHERE id IN (:ids)")
    fun getNeighbourhoodsByIds(ids: List<Int>): List<Neighbourhood>

    @Query("SELECT * FROM neighbourhood")
    fun getAllNeighbourhoods(): List<Neighbourhood>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveNeighbourhoods(neighbourhoods: List<Neighbourhood>)
}
