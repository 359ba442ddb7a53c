/*
 * Abstract Room database giving access to ten DAOs, covering categories, cached feed and
 * notification data, boxes, neighbourhoods, food posts, marketing data, mentionables, cities and
 * owners. Each accessor is abstract, so its implementation must come from a concrete subclass such
 * as the one Room builds.
 */
package com.velreria.app.data

import androidx.room.RoomDatabase
import com.velreria.app.data.dao.BoxDao
import com.velreria.app.data.dao.CachedFeedDao
import com.velreria.app.data.dao.CachedNotificationDao
import com.velreria.app.data.dao.CategoryDao
import com.velreria.app.data.dao.CityDao
import com.velreria.app.data.dao.FoodPostDao
import com.velreria.app.data.dao.MentionableDao
import com.velreria.app.data.dao.NeighbourhoodDao
import com.velreria.app.data.dao.OwnerDao
import com.velreria.app.data.marketing.local.MarketingDao

abstract class VelreriaDatabase : RoomDatabase() {
    abstract fun categoryDao(): CategoryDao
    abstract fun cachedFeedDao(): CachedFeedDao
    abstract fun cachedNotificationDao(): CachedNotificationDao
    abstract fun boxDao(): BoxDao
    abstract fun neighbourhoodDao(): NeighbourhoodDao
    abstract fun foodPostDao(): FoodPostDao
    abstract fun marketingDao(): MarketingDao
    abstract fun mentionableDao(): MentionableDao
    abstract fun cityDao(): CityDao
    abstract fun ownerDao(): OwnerDao
}
