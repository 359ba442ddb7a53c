/*
 * Builds an in-memory Room database for VelreriaDatabase and saves two categories through
 * categoryDao. It reads them back by a list of ids, by one id and by name, then clears all tables
 * and checks that the DAO finds nothing. allowMainThreadQueries lets the DAO calls run on the test
 * thread.
 */
package com.velreria.app.data

import androidx.room.Room
import com.velreria.app.models.Category
import com.velreria.app.models.shared.ImageUrls
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VelreriaDatabaseTest {

    @Test
    fun savedCategoriesReadBackAndClearingEmptiesTheTables() {
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), VelreriaDatabase::class.java)
                .allowMainThreadQueries()
                .build()
        val categoryDao = database.categoryDao()
        // Cafes has every field set, so comparing the read-back row with it checks that the image
        // urls survive storage. Bars carries nulls in both nullable places.
        val cafes = Category(3, "Cafes", 1, ImageUrls(largeImageUrl = "http://localhost/cafes.png"))
        categoryDao.saveCategories(listOf(cafes, Category(7, "Bars", null, null)))

        assertEquals(listOf(cafes), categoryDao.getCategoriesByIds(listOf(3)))
        assertEquals("Bars", categoryDao.getById(7)!!.name)
        assertEquals(cafes, categoryDao.findByName("Cafes"))

        // clearAllTables empties the rows but leaves the database open for the reads that follow,
        // so close comes last.
        database.clearAllTables()
        assertTrue(categoryDao.getAllCategories().isEmpty())
        assertNull(categoryDao.getById(3))
        database.close()
    }
}
