package com.velreria.app.views.cards

import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.models.Category
import com.velreria.app.models.Venue

/**
 * The row of venues related to a box by its category, shown at the end of the box.
 */
class RelatedVenueCardModel : EpoxyModel<BoxRelatedVenueCard>() {

    private var venues: List<Venue> = emptyList()
    private var category: Category? = null

    fun venues(venues: List<Venue>): RelatedVenueCardModel = apply { this.venues = venues }

    fun category(category: Category): RelatedVenueCardModel = apply { this.category = category }

    /** The card's own layout, as the row's view type; buildView makes the card that inflates it. */
    override fun getDefaultLayout(): Int = R.layout.widget_box_related_footer

    override fun buildView(parent: ViewGroup): BoxRelatedVenueCard = BoxRelatedVenueCard(parent.context)

    override fun bind(view: BoxRelatedVenueCard) {
        view.bindCategory(category)
        view.bindVenues(venues)
    }
}
