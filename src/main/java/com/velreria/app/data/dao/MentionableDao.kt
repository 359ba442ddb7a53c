package com.velreria.app.data.dao

import androidx.room.Dao
import androidx.room.Query
import com.velreria.app.models.Mentionable

@Dao
interface MentionableDao {
    /**
     * Mentionables whose name contains [query] (SQLite's LIKE ignores ASCII case).
     */
    @Query("SELECT * FROM mentionable WHERE name LIKE '%' || :query || '%'")
    fun findMentionables(query: String): List<Mentionable>
}
