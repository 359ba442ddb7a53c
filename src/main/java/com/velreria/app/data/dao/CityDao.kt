/*
 * Declares Room access to a stored city: read one by id, or overwrite its row.
 */
package com.velreria.app.data.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import com.velreria.app.models.City

@Dao
interface CityDao {
    @Query("SELECT * FROM city WHERE id = :id")
    fun getCity(id: Int): City?

    @Update
    fun updateCity(city: City)
}
