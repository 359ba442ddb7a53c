package com.velreria.app.data.dao

import androidx.room.TypeConverter
import com.velreria.app.data.json.moshi.MoshiFactory
import com.velreria.app.models.ActivityStream
import com.velreria.app.models.Category
import com.velreria.app.models.Food
import com.velreria.app.models.shared.ImageUrls
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types

/**
 * Room type converters for the tables' TEXT columns that hold objects: each is kept as the JSON
 * the program's Moshi writes for it, and read back with the same Moshi. Null stays null.
 */
class Converters {
    private val moshi = MoshiFactory.getMoshi()
    private val imageUrlsAdapter = moshi.adapter(ImageUrls::class.java)
    private val categoriesAdapter: JsonAdapter<List<Category>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Category::class.java))
    private val foodAdapter = moshi.adapter(Food::class.java)
    private val activityStreamAdapter = moshi.adapter(ActivityStream::class.java)

    @TypeConverter
    fun fromImageUrls(value: ImageUrls?): String? = value?.let { imageUrlsAdapter.toJson(it) }

    @TypeConverter
    fun toImageUrls(value: String?): ImageUrls? = value?.let { imageUrlsAdapter.fromJson(it) }

    @TypeConverter
    fun fromCategories(value: List<Category>?): String? = value?.let { categoriesAdapter.toJson(it) }

    @TypeConverter
    fun fromFood(value: Food?): String? = value?.let { foodAdapter.toJson(it) }

    @TypeConverter
    fun toFood(value: String?): Food? = value?.let { foodAdapter.fromJson(it) }

    @TypeConverter
    fun fromActivityStream(value: ActivityStream<*>): String = activityStreamAdapter.toJson(value)

    @TypeConverter
    fun toActivityStream(value: String): ActivityStream<*> = activityStreamAdapter.fromJson(value)!!
}
