/*
 * Shows one food post as a recycled Epoxy row: its thumbnail, the author's full name and a text
 * line. A tap opens the post screen with the post and the source string.
 */
package com.velreria.app.feature.search.venue.food

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.activities.FoodActivity
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.models.Food
import org.jetbrains.anko.startActivity

/**
 * A review (post) of a venue row; tapping it opens the post.
 */
class FoodModel(val context: Context, val food: Food, val source: String) : EpoxyModel<View>() {
    init {
        // The "food" prefix keeps post ids apart from other rows that share numeric ids.
        id("food", food.id)
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_image_text

    override fun bind(view: View) {
        ImageLoader.loadImage(view.findViewById<ImageView>(R.id.image), food.imageThumbnailUrl)
        // A post without a user leaves the title text null.
        view.findViewById<TextView>(R.id.title).text = food.user?.fullName
        // Falls back to the post name when there is no description.
        view.findViewById<TextView>(R.id.subtitle).text = food.description ?: food.name
        view.setOnClickListener { view.context.startActivity<FoodActivity>("food" to food, "source" to source) }
    }
}
