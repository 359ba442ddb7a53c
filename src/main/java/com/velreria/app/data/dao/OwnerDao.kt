package com.velreria.app.data.dao

import androidx.room.Dao

/**
 * The owner table's DAO. No caller queries it yet.
 */
@Dao
interface OwnerDao
