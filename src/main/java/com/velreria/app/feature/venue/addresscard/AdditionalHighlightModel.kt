/*
 * Shows one extra highlight on a venue's address card: its title, an icon loaded from the
 * highlight's asset and an optional divider. A highlight with a content URL reports the tap to the
 * navigator, when one is given, and then opens the URL. A highlight without a URL gets no tap
 * action.
 */
package com.velreria.app.feature.venue.addresscard

import android.content.Context
import android.view.View
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.databinding.ItemAddressCardHighlightsBinding
import com.velreria.app.feature.openUrl
import com.velreria.app.feature.venue.page.VenueNavigator
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.models.VenueAdditionalHighlights

/**
 * One extra highlight of the address card, with its icon; one with content opens it. A divider
 * follows every row but the last.
 */
class AdditionalHighlightModel(
        val highlight: VenueAdditionalHighlights,
        val context: Context,
        val divider: Boolean,
        val venueTracking: VenueNavigator?
) : DataBindingEpoxyModel() {

    init {
        // The id comes from the title and the URL together, so two highlights that share a title
        // stay apart.
        id(highlight.title, highlight.contentUrl)
    }

    override fun getDefaultLayout(): Int = R.layout.item_address_card_highlights

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding as ItemAddressCardHighlightsBinding
        binding.textTitle.text = highlight.title
        ImageLoader.loadImage(binding.icon, highlight.asset)
        // Whether a divider shows is decided by whoever builds the row; the row itself doesn't
        // know its place in the list.
        binding.divider.visibility = if (divider) View.VISIBLE else View.GONE
        val url = highlight.contentUrl
        // Setting null, not skipping the call, clears any listener a recycled view kept from an
        // earlier row with a URL.
        binding.root.setOnClickListener(if (url.isNullOrEmpty()) null else View.OnClickListener {
            // With no navigator, the tap still opens the URL; it just isn't tracked.
            venueTracking?.trackHighlights(highlight)
            openUrl(context, url)
        })
    }

    /**
     * The divider counts toward equality, so a row that stops being last is rebound and loses or
     * gains its divider.
     */
    override fun equals(other: Any?): Boolean =
            other is AdditionalHighlightModel && super.equals(other) && highlight == other.highlight && divider == other.divider

    override fun hashCode(): Int = 31 * (31 * super.hashCode() + highlight.hashCode()) + divider.hashCode()
}
