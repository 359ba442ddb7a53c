package com.velreria.app.feature

import android.net.Uri
import com.velreria.app.models.Comment
import com.velreria.app.models.Food
import com.velreria.app.models.User

/**
 * What is published on the app's shared event bus, so every screen showing a post or the
 * session can follow changes made elsewhere.
 */
sealed class FoodEvent

data class FoodSavedEvent(val food: Food) : FoodEvent()

data class FoodDeletedEvent(val food: Food) : FoodEvent()

/**
 * [like] is the user who liked the post.
 */
data class FoodLikedEvent(val food: Food, val like: User) : FoodEvent()

data class FoodUnlikedEvent(val food: Food, val like: User) : FoodEvent()

data class CommentAddedEvent(val foodId: Long, val comment: Comment) : FoodEvent()

data class ReburpEvent(val foodId: Long) : FoodEvent()

/**
 * Closes the screens of a flow that was left; [source] names the screen that left it.
 */
data class ClearEvent(val source: String) : FoodEvent()

data class PhoneVerifiedEvent(val phoneNumber: String) : FoodEvent()

data class LevelUpEvent(val level: Int) : FoodEvent()

/**
 * A page of a pager got its share link.
 */
/**
 * An image cropped for a post or a profile: [output] holds the crop of the picture at [source].
 */
data class CroppedImage(val source: Uri, val output: Uri) : FoodEvent()

data class PageTitleEvent(val position: Int, val url: String?) : FoodEvent()

/**
 * The top banner asks to start a new post.
 */
object TopBannerEvent : FoodEvent()

object HeaderActionClickEvent : FoodEvent()

/**
 * The Beyond customer of the owner changed.
 */
object CustomerUpdatedEvent : FoodEvent()

object RefreshEvent : FoodEvent()

/**
 * UpdateServerService finished an update.
 */
object ServiceEvent : FoodEvent()
