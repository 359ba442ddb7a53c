/*
 * Shows one user found by the people search, with avatar, full name and username. A tap opens
 * UserActivity with that user.
 */
package com.velreria.app.feature.search.user

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.feature.profilepage.UserActivity
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.models.User
import org.jetbrains.anko.startActivity

/**
 * A person found by the search; tapping them opens their profile.
 */
class UserItemModel(val context: Context, val user: User, val index: Int) : EpoxyModel<View>() {
    init {
        // The id is the user's id, so the index plays no part in identity.
        id("user", user.id)
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_image_text

    override fun bind(view: View) {
        ImageLoader.loadImage(view.findViewById<ImageView>(R.id.image), user.avatarThumbnailUrl)
        view.findViewById<TextView>(R.id.title).text = user.fullName
        view.findViewById<TextView>(R.id.subtitle).text = user.username
        // The activity starts from the model's context rather than from the view's.
        view.setOnClickListener { context.startActivity<UserActivity>("user" to user) }
    }
}
