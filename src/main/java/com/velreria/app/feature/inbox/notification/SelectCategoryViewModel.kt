/*
 * Binds one Promotion as an Epoxy row and routes its tap. setDataBindingVariables fills the
 * list_item_promotion binding and wires the click to open(). open() picks an activity by the
 * runtime type of the promotion's item, and falls back to the promotion's webpath.
 */
package com.velreria.app.feature.inbox.notification

import android.content.Context
import android.content.Intent
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.activities.FoodActivity
import com.velreria.app.activities.InsideScoopWebViewActivity
import com.velreria.app.databinding.ListItemPromotionBinding
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.box.BoxActivity
import com.velreria.app.feature.collections.CollectionActivity
import com.velreria.app.feature.openUrl
import com.velreria.app.feature.profilepage.UserActivity
import com.velreria.app.feature.venue.page.VenueActivity
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.models.Box
import com.velreria.app.models.Food
import com.velreria.app.models.InsideScoop
import com.velreria.app.models.Playlist
import com.velreria.app.models.Promotion
import com.velreria.app.models.User
import com.velreria.app.models.Venue

/**
 * A promotion above the notifications (the inbox's name for its promotion row): its picture and
 * message; a tap opens what it promotes, or its web page.
 */
class SelectCategoryViewModel(
        val context: Context,
        val promotion: Promotion<*>,
        val analyticsHelper: AnalyticsHelper
) : DataBindingEpoxyModel() {

    init {
        // The "promotion" prefix keeps these ids apart from other rows in the same list whose
        // numeric ids could match.
        id("promotion", promotion.id)
    }

    override fun getDefaultLayout(): Int = R.layout.list_item_promotion

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding as ListItemPromotionBinding
        ImageLoader.loadImage(binding.image, promotion.imageUrl)
        binding.textMessage.text = promotion.message
        binding.root.setOnClickListener { open() }
    }

    private fun open() {
        // Venue, Food and Box screens are told the source was notifications; User, Playlist and
        // InsideScoop open without it. The InsideScoop intent carries an action, but setClass
        // makes it explicit, so it always starts InsideScoopWebViewActivity.
        val intent = when (val item = promotion.item) {
            is Venue -> Intent(context, VenueActivity::class.java).putExtra("venue", item).putExtra("source", "notifications")
            is Food -> Intent(context, FoodActivity::class.java).putExtra("food", item).putExtra("source", "notifications")
            is User -> Intent(context, UserActivity::class.java).putExtra("user", item)
            is Box -> Intent(context, BoxActivity::class.java).putExtra("box", item).putExtra("source", "notifications")
            is Playlist -> Intent(context, CollectionActivity::class.java).putExtra("playlist", item)
            is InsideScoop -> Intent("com.velreria.app.INSIDESCOOP").setClass(context, InsideScoopWebViewActivity::class.java).putExtra("inside_scoop", item)
            else -> null
        }
        // An item type not listed falls back to the promotion's web page. With no webpath either,
        // the tap does nothing.
        if (intent != null) context.startActivity(intent) else promotion.webpath?.let { openUrl(context, it) }
    }

    /**
     * Two rows are equal only when their promotions are, so Epoxy rebinds a row whose promotion
     * changed.
     */
    override fun equals(other: Any?): Boolean = other is SelectCategoryViewModel && super.equals(other) && promotion == other.promotion

    override fun hashCode(): Int = 31 * super.hashCode() + promotion.hashCode()
}
