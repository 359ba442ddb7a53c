/*
 * Shows one venue promotion as a card. It inflates through PromotionCardViews and, on bind, reads
 * that holder back from the root's tag. The two flags show or hide the image and the venue
 * section. A tap opens VenueActivity with the venue and source, and does nothing when the
 * promotion has no venue.
 */
package com.velreria.app.feature.search.promotion

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.feature.venue.page.VenueActivity
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.models.VenuePromotion
import org.jetbrains.anko.startActivity

typealias PromotionCardItem = PromotionCardModel

/**
 * A venue's promotion card, with its image when [showImage] and the venue's name when [showVenue];
 * tapping it opens the venue.
 */
class PromotionCardModel(
        val context: Context,
        val promotion: VenuePromotion,
        val source: String,
        val showImage: Boolean,
        val showVenue: Boolean
) : EpoxyModel<View>() {
    lateinit var binding: PromotionCardViews

    init {
        // The id comes from the promotion's id, so each promotion is one row.
        id("promotion", promotion.id.toString())
    }

    override fun getDefaultLayout(): Int = R.layout.card_search_promotion

    override fun buildView(parent: ViewGroup): View =
            PromotionCardViews.inflate(LayoutInflater.from(parent.context), parent).root

    override fun bind(view: View) {
        binding = view.tag as PromotionCardViews
        binding.description.text = promotion.description
        binding.venueName.text = promotion.venue?.name
        binding.image.visibility = if (showImage) View.VISIBLE else View.GONE
        // The image loads only when shown, so hidden images start no request.
        if (showImage) ImageLoader.loadImage(binding.image, promotion.largeImageUrl)
        binding.venueLayout.visibility = if (showVenue && promotion.venue != null) View.VISIBLE else View.GONE
        binding.card.setOnClickListener {
            promotion.venue?.let { view.context.startActivity<VenueActivity>("venue" to it, "source" to source) }
        }
    }
}
