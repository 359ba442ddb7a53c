package com.velreria.app.data.food

import com.velreria.app.data.food.Remote.FoodAPI
import com.velreria.app.models.Comment
import com.velreria.app.models.Food
import com.velreria.app.models.FoodPost
import com.velreria.app.models.User
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

/**
 * Foods and the users and comments on them, read and changed through [FoodAPI].
 */
class FoodRepository @Inject constructor(private val foodAPI: FoodAPI) {

    fun getFood(id: Long): Single<Food> = foodAPI.getFood(id)

    fun getFoodByUrlKey(urlKey: String): Single<Food> = foodAPI.getFoodByUrlKey(urlKey)

    /**
     * Sends the edited post's details for its food and answers the food as the server saved it.
     */
    fun edit(post: FoodPost): Single<Food> = foodAPI.updateFood(post.food!!.id, post.constructNewPostParams())

    fun delete(id: Long): Completable = foodAPI.deleteFood(id)

    /**
     * Posts a new food; the post's key goes as its "oid", so sending the same post again answers
     * the food the first send made.
     */
    fun create(post: FoodPost): Single<FoodAPI.FoodWrapper> = foodAPI.createFood(post.key.toString(), post.constructNewPostParams())

    fun getFoodLikes(foodId: Long, offset: Int, limit: Int): Single<List<User>> =
            foodAPI.getFoodLikes(foodId, offset, limit)

    fun getFoodReburps(foodId: Long, offset: Int, limit: Int): Single<List<User>> =
            foodAPI.getFoodReburps(foodId, offset, limit)

    fun getComments(foodId: Long, offset: Int, limit: Int): Single<List<Comment>> =
            foodAPI.getFoodComments(foodId, offset, limit)
}
