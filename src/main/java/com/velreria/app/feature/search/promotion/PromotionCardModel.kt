package com.velreria.app.feature.search.promotion

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.databinding.ListItemPromotionBinding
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
    lateinit var binding: ListItemPromotionBinding

    init {
        id("promotion", promotion.id.toString())
    }

    override fun getDefaultLayout(): Int = R.layout.list_item_promotion

    override fun buildView(parent: ViewGroup): View =
            ListItemPromotionBinding.inflate(LayoutInflater.from(parent.context), parent, false).root

    override fun bind(view: View) {
        binding = view.tag as ListItemPromotionBinding
        binding.model = promotion
        binding.executePendingBindings()
        binding.image.visibility = if (showImage) View.VISIBLE else View.GONE
        if (showImage) ImageLoader.loadImage(binding.image, promotion.largeImageUrl)
        binding.venueLayout.visibility = if (showVenue && promotion.venue != null) View.VISIBLE else View.GONE
        binding.card.setOnClickListener {
            promotion.venue?.let { context.startActivity<VenueActivity>("venue" to it, "source" to source) }
        }
    }
}
