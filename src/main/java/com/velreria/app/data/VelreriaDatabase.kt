package com.velreria.app.data

import androidx.room.RoomDatabase
import com.velreria.app.data.m.CachedFeedDao
import com.velreria.app.data.m.CachedFeedDao2
import com.velreria.app.data.m.CachedNotificationDao
import com.velreria.app.data.m.CachedNotificationDao2
import com.velreria.app.data.m.CategoryDao
import com.velreria.app.data.m.CategoryDao2
import com.velreria.app.data.m.CityRepository
import com.velreria.app.data.m.FoodPostDao
import com.velreria.app.data.m.OwnerDao
import com.velreria.app.data.o.c.MarketingDao

/**
 * Room generates the concrete subclass and every abstract accessor below, so this class is
 * obtained through Room's database builder rather than constructed directly. Each accessor returns
 * the DAO for its own tables.
 */
abstract class VelreriaDatabase : RoomDatabase() {
    abstract fun categoryDao(): CategoryDao
    abstract fun cachedFeedDao(): CachedFeedDao
    abstract fun cachedNotificationDao(): CachedNotificationDao
    abstract fun categoryDao2(): CategoryDao2
    abstract fun cityRepository(): CityRepository
    abstract fun foodPostDao(): FoodPostDao
    abstract fun marketingDao(): MarketingDao
    abstract fun cachedFeedDao2(): CachedFeedDao2
    abstract fun cachedNotificationDao2(): CachedNotificationDao2
    abstract fun ownerDao(): OwnerDao
}
