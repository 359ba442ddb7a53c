/*
 * Binds a stack of promotions from a HomeWidget into three fixed slots of an inflated binding.
 * bind writes the header and hands each slot the promotion at its index. show hides empty slots
 * and opens the promotion's venue on tap with the given source.
 */
package com.velreria.app.feature.explore.location.widgets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.databinding.ListItemPromotionBinding
import com.velreria.app.databinding.WidgetHomePromotionStackItemBinding
import com.velreria.app.feature.venue.page.VenueActivity
import com.velreria.app.models.HomeWidget
import com.velreria.app.models.VenuePromotion
import org.jetbrains.anko.startActivity

typealias VenuePromotionsCarouselModel = CategoryModel

/**
 * Up to three promotions of the area under [title]; each opens its venue.
 */
class CategoryModel(
        val context: Context,
        val type: String,
        val title: String,
        val widget: HomeWidget<VenuePromotion>,
        val source: String
) : EpoxyModel<View>() {
    lateinit var binding: WidgetHomePromotionStackItemBinding

    init {
        // Keyed by type, so each type appears once per list.
        id("category", type)
    }

    override fun getDefaultLayout(): Int = R.layout.widget_home_promotion_stack_item

    override fun buildView(parent: ViewGroup): View =
            WidgetHomePromotionStackItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).root

    override fun bind(view: View) {
        binding = view.tag as WidgetHomePromotionStackItemBinding
        binding.header.text = title
        // Slots take items 0 to 2: two items leave venueC hidden, and five items show only the
        // first three.
        listOf(binding.venueA, binding.venueB, binding.venueC).forEachIndexed { i, slot -> show(slot, widget.items.getOrNull(i)) }
    }

    private fun show(slot: ListItemPromotionBinding, promotion: VenuePromotion?) {
        slot.root.visibility = if (promotion == null) View.GONE else View.VISIBLE
        slot.textMessage.text = promotion?.description
        // The image is hidden for every promotion, so only the description shows.
        slot.image.visibility = View.GONE
        slot.root.setOnClickListener {
            // Tapping a slot with no promotion, or a promotion with no venue, does nothing.
            promotion?.venue?.let { context.startActivity<VenueActivity>("venue" to it, "source" to source) }
        }
    }
}
