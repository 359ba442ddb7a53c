/*
 * An Epoxy row that inflates card_inline_explore_marketing itself and binds it by hand. The
 * chained withViewModel and withWrapper calls store its data, and bind pushes both into the
 * data-binding layout and loads the thumbnail.
 */
package com.velreria.app.feature.inline.marketing.explore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.databinding.CardInlineExploreMarketingBinding
import com.velreria.app.feature.marketing.models.MarketingViewModel
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.models.MarketingWrapper

/**
 * A campaign among the explore widgets; tapping it opens what it promotes.
 */
class MarketingModel : EpoxyModel<View>() {
    private var viewModel: MarketingViewModel? = null
    /**
     * Must be set with withWrapper before the row is bound; bind reads it and throws otherwise.
     */
    lateinit var wrapper: MarketingWrapper
    lateinit var binding: CardInlineExploreMarketingBinding

    fun withViewModel(viewModel: MarketingViewModel): MarketingModel {
        this.viewModel = viewModel
        return this
    }

    fun withWrapper(wrapper: MarketingWrapper): MarketingModel {
        this.wrapper = wrapper
        return this
    }

    override fun getDefaultLayout(): Int = R.layout.card_inline_explore_marketing

    override fun buildView(parent: ViewGroup): View =
            CardInlineExploreMarketingBinding.inflate(LayoutInflater.from(parent.context), parent, false).root

    override fun bind(view: View) {
        // Expects the view's tag to hold its binding, and keeps it in the public field.
        binding = view.tag as CardInlineExploreMarketingBinding
        binding.model = wrapper.item
        binding.viewModel = viewModel
        // Applies the variables now rather than on the next frame, so the card shows the new
        // campaign when first drawn.
        binding.executePendingBindings()
        ImageLoader.loadImage(binding.image, wrapper.item?.thumbnail)
    }
}
