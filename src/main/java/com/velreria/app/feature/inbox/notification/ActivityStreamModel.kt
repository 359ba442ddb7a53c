/*
 * Binds one activity-stream entry in an Epoxy list. The actor and food getters pick the person and
 * the post the entry involves, based on the runtime type of the stream's item. text builds the
 * sentence from those two, and open() uses the same two to choose where a tap leads. The getters
 * are computed again on each read, not stored.
 */
package com.velreria.app.feature.inbox.notification

import android.content.Context
import android.content.Intent
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.activities.FoodActivity
import com.velreria.app.databinding.ListItemNotificationBinding
import com.velreria.app.feature.profilepage.UserActivity
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.models.ActivityStream
import com.velreria.app.models.Comment
import com.velreria.app.models.Follow
import com.velreria.app.models.Food
import com.velreria.app.models.Join
import com.velreria.app.models.Like
import com.velreria.app.models.Mention
import com.velreria.app.models.User

/**
 * One notification: who did what, and when; a tap opens the post it is about, or the person.
 */
class ActivityStreamModel(val context: Context, val stream: ActivityStream<*>) : DataBindingEpoxyModel() {

    init {
        id(stream.id)
    }

    /**
     * A Follow names its person in the following field; item types not listed yield null.
     */
    private val actor: User?
        get() = when (val item = stream.item) {
            is Food -> item.user
            is Comment -> item.user
            is Mention -> item.user
            is Follow -> item.following
            is Like -> item.user
            is Join -> item.user
            else -> null
        }

    /**
     * A Mention reaches its food through its comment; Follow, Join and other types have none.
     */
    private val food: Food?
        get() = when (val item = stream.item) {
            is Food -> item
            is Comment -> item.food
            is Mention -> item.comment?.food
            is Like -> item.food
            else -> null
        }

    private val text: String
        get() {
            // Trimmed so an empty first or last name leaves no stray space: first "Ana" and last
            // "" give "Ana". With no actor the name is empty.
            val name = actor?.let { "${it.firstName} ${it.lastName}".trim() } ?: ""
            val foodName = food?.name ?: ""
            return when (val item = stream.item) {
                is Food -> context.getString(R.string.notification_food, name, foodName)
                is Comment -> context.getString(R.string.notification_comment, name, foodName, item.parsedContent)
                is Mention -> context.getString(R.string.notification_mention, name, foodName)
                is Follow -> context.getString(R.string.notification_follow, name)
                is Like -> context.getString(R.string.notification_like, name, foodName)
                is Join -> context.getString(R.string.notification_join, name)
                else -> ""
            }
        }

    override fun getDefaultLayout(): Int = R.layout.list_item_notification

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding as ListItemNotificationBinding
        ImageLoader.loadAvatar(binding.avatar, actor?.avatarThumbnailUrl)
        binding.textMessage.text = text
        binding.textTime.text = stream.timeAgo
        binding.root.setOnClickListener { open() }
    }

    private fun open() {
        // Copied to a local because the getter is recomputed on each read, so the property itself
        // can't be smart-cast to non-null.
        val food = food
        // A food wins over the actor, so a Like opens the liked post and a Follow opens the
        // person. With neither, the tap does nothing.
        val intent = when {
            food != null -> Intent(context, FoodActivity::class.java).putExtra("food", food).putExtra("source", "notifications")
            actor != null -> Intent(context, UserActivity::class.java).putExtra("user", actor)
            else -> return
        }
        context.startActivity(intent)
    }

    /**
     * timeAgo is compared too, so a row whose relative time changed counts as changed and is bound
     * again.
     */
    override fun equals(other: Any?): Boolean =
            other is ActivityStreamModel && super.equals(other) && stream == other.stream && stream.timeAgo == other.stream.timeAgo

    override fun hashCode(): Int = 31 * super.hashCode() + stream.hashCode()
}
