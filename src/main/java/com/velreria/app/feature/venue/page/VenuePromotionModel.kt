/*
 * Fills a container in its layout with one inflated text row per promotion of the venue,
 * rebuilding the rows on every bind. A row whose promotion has a supporting website opens it
 * through openUrl, and the others get no click listener. It implements GeneratedModel itself so
 * that a listener given to onBind runs after each bind.
 */
package com.velreria.app.feature.venue.page

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.GeneratedModel
import com.airbnb.epoxy.OnModelBoundListener
import com.velreria.app.R
import com.velreria.app.databinding.VenuePromotionBinding
import com.velreria.app.feature.openUrl
import com.velreria.app.models.Venue

/**
 * The venue's running promotions, one line each; a promotion with a website opens it.
 */
class VenuePromotionModel : DataBindingEpoxyModel(), GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {

    private var context: Activity? = null
    private var venue: Venue? = null
    private var onBind: OnModelBoundListener<VenuePromotionModel, DataBindingHolder>? = null

    fun context(context: Activity) = apply { this.context = context }

    fun venue(venue: Venue) = apply { this.venue = venue }

    fun onBind(listener: OnModelBoundListener<VenuePromotionModel, DataBindingHolder>) = apply { onBind = listener }

    override fun getDefaultLayout(): Int = R.layout.venue_promotion

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        val list = (binding as VenuePromotionBinding).promotions
        // Views are recycled, so rows left from the previous bind are removed first; without this,
        // a rebind would append a second set.
        list.removeAllViews()
        // Inflating from the container's context gives the rows its theme.
        val inflater = LayoutInflater.from(list.context)
        // No venue, or null promotions, leaves the container empty.
        venue?.promotions?.forEach { promotion ->
            val row = inflater.inflate(R.layout.item_venue_promotion, list, false) as TextView
            // The format string receives the description, then tillEndedAt, as its two arguments.
            row.text = list.context.getString(R.string.venue_promotion, promotion.description, promotion.tillEndedAt)
            if (promotion.supportingWebsite.isNotEmpty()) {
                // The activity set through context is used to open the link; the tapped view's
                // context is the fallback.
                row.setOnClickListener { openUrl(context ?: it.context, promotion.supportingWebsite) }
            } else {
                row.setOnClickListener(null)
            }
            list.addView(row)
        }
    }

    override fun handlePreBind(holder: EpoxyViewHolder, objectToBind: DataBindingHolder, position: Int) {}

    override fun handlePostBind(objectToBind: DataBindingHolder, position: Int) {
        onBind?.onModelBound(this, objectToBind, position)
    }

    /**
     * Venue compared by identity, so the rows are rebuilt only when a different Venue object is
     * bound.
     */
    override fun equals(other: Any?): Boolean = other is VenuePromotionModel && super.equals(other) && venue === other.venue

    /**
     * identityHashCode matches the identity test in equals.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + System.identityHashCode(venue)
}
