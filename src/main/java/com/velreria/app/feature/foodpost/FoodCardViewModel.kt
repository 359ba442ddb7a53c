package com.velreria.app.feature.foodpost

import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.velreria.app.R
import com.velreria.app.models.Food

/**
 * What a food card shows of its food: the header chosen by [headerOption] (a
 * [FoodCard.HeaderOption] value), the texts, the picture, the counts and, with [showActions],
 * the buttons, which call the [navigator]. The like shows at once; the navigator sends it.
 */
class FoodCardViewModel(
        val context: Context,
        food: Food,
        val isLoggedIn: Boolean,
        val headerOption: Int,
        val showActions: Boolean,
        val navigator: FoodCardNavigator,
        val source: String?
) {

    val post = ObservableField<Food>(food)

    private val liked = ObservableBoolean(food.isLiked)

    private val expanded = ObservableBoolean(false)

    fun likedSubject(): ObservableBoolean = liked

    fun expandedSubject(): ObservableBoolean = expanded

    /**
     * The food's like count, with the tap not yet sent counted in.
     */
    val likesText: String
        get() {
            val food = post.get() ?: return ""
            val count = food.likesCount + when {
                liked.get() && !food.isLiked -> 1
                !liked.get() && food.isLiked -> -1
                else -> 0
            }
            return context.resources.getQuantityString(R.plurals.count_likes, count, count)
        }

    val commentsText: String
        get() {
            val count = post.get()?.commentsCount ?: 0
            return context.resources.getQuantityString(R.plurals.count_comments, count, count)
        }

    fun onLikeClicked() {
        val before = liked.get()
        liked.set(!before)
        navigator.toggleLike(before)
    }
}
