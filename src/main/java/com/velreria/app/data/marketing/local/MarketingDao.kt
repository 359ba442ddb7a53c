package com.velreria.app.data.marketing.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MarketingDao {
    /**
     * Stores popups not stored yet; a stored popup keeps its row, and with it its consumed flag.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertNew(popups: List<MarketingEntity>)

    @Query("SELECT * FROM marketing WHERE popup_area = :area AND consumed = 0")
    fun getUnconsumed(area: String): List<MarketingEntity>

    @Query("UPDATE marketing SET consumed = 1 WHERE id = :id")
    fun markConsumed(id: String)
}
