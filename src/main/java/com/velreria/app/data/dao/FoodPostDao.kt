package com.velreria.app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velreria.app.models.FoodPost
import io.reactivex.Flowable

@Dao
interface FoodPostDao {
    /**
     * Emits every stored post now and again after each change to the table.
     */
    @Query("SELECT * FROM foodPost")
    fun getItemsFlow(): Flowable<List<FoodPost>>

    /**
     * A post with id 0 gets a new id; a post with a stored id replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(post: FoodPost)
}
