/*
 * Binds one venue widget into three text slots and a see-all link. bind sets the title, gives each
 * slot the item at its index, and wires see-all to a search for query. show finds each slot's
 * venue, either the item itself or a PopularDish's venue, and opens it on tap with source.
 */
package com.velreria.app.feature.explore.newtrending

import android.content.Context
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.databinding.WidgetHomeNewTrendingItemBinding
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.search.SearchActivity
import com.velreria.app.feature.venue.page.VenueActivity
import com.velreria.app.models.HomeWidget
import com.velreria.app.models.PopularDish
import com.velreria.app.models.Venue
import io.reactivex.subjects.PublishSubject
import org.jetbrains.anko.startActivity

typealias PromotionsWidgetModel = NewTrendingWidgetModel

/**
 * A widget of up to three venues (or dishes, at their venue) under [title]; tapping one opens the
 * venue, "see all" searches for [query] (Nearby, Trending, Newly Opened ...).
 */
class NewTrendingWidgetModel(
        val context: Context,
        val query: String,
        val title: String,
        val widget: HomeWidget<*>,
        val source: String,
        val trackingName: String,
        val batchKey: Int,
        val location: Location,
        val locationSubject: PublishSubject<Location>,
        val analyticsHelper: AnalyticsHelper
) : EpoxyModel<View>() {
    lateinit var binding: WidgetHomeNewTrendingItemBinding

    init {
        // The id joins batchKey and title: batch 2 with "Nearby" gives "2:Nearby", so the same
        // title can appear under different batches.
        id("new trending", "$batchKey:$title")
    }

    override fun getDefaultLayout(): Int = R.layout.widget_home_new_trending_item

    override fun buildView(parent: ViewGroup): View =
            WidgetHomeNewTrendingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).root

    override fun bind(view: View) {
        binding = view.tag as WidgetHomeNewTrendingItemBinding
        binding.title.text = title
        // Items past the third are not shown, and a missing item hides its slot.
        listOf(binding.venueA, binding.venueB, binding.venueC).forEachIndexed { i, slot -> show(slot, widget.items.getOrNull(i)) }
        binding.seeAll.setOnClickListener { context.startActivity<SearchActivity>("query" to query, "source" to source) }
    }

    private fun show(slot: TextView, item: Any?) {
        // Any other item type, or a dish with no venue, gives null and hides the slot.
        val venue = (item as? Venue) ?: (item as? PopularDish)?.venue
        slot.visibility = if (venue == null) View.GONE else View.VISIBLE
        // A dish shows as "dish · venue", for example "Laksa · Corner House"; a venue shows just
        // its name.
        slot.text = (item as? PopularDish)?.let { "${it.name} · ${venue?.name}" } ?: venue?.name
        slot.setOnClickListener { venue?.let { context.startActivity<VenueActivity>("venue" to it, "source" to source) } }
    }
}
