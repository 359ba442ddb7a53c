/*
 * Builds a FoodCard in code for Epoxy and pushes its settings into the card on bind. The settings
 * are chained setters on private fields; bind turns them into the card's header option, action
 * flag and source, then hands over the food. After each bind the optional onBind listener receives
 * the model, card and position. equals covers the displayed settings, so Epoxy rebinds when one of
 * them changes.
 */
package com.velreria.app.feature.foodpost

import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.GeneratedModel
import com.airbnb.epoxy.OnModelBoundListener
import com.velreria.app.models.Food

/**
 * A food card in an Epoxy list. The header shows only with [showHeader], the buttons only with
 * both [showActions] and [showFooter].
 */
class FoodCardModel : EpoxyModel<FoodCard>(), GeneratedModel<FoodCard> {

    /**
     * Holds an empty Food until food(...) is called.
     */
    private var food: Food = Food()
    private var headerOption: FoodCard.HeaderOption = FoodCard.HeaderOption.VENUE
    private var showHeader = true
    private var showFooter = true
    private var showActions = true
    private var showComments = false
    private var source: String? = null
    private var onBind: OnModelBoundListener<FoodCardModel, FoodCard>? = null

    /**
     * Overridden only to return FoodCardModel, so the id can be chained with the setters.
     */
    override fun id(id: Long): FoodCardModel = apply { super.id(id) }

    /**
     * A card built from a venue (the home list) takes the venue's id as its own.
     */
    fun venueId(venueId: String?): FoodCardModel = apply { super.id(venueId) }

    fun food(food: Food) = apply { this.food = food }

    fun food(): Food = food

    fun headerOption(headerOption: FoodCard.HeaderOption) = apply { this.headerOption = headerOption }

    fun showHeader(showHeader: Boolean) = apply { this.showHeader = showHeader }

    fun showFooter(showFooter: Boolean) = apply { this.showFooter = showFooter }

    fun showActions(showActions: Boolean) = apply { this.showActions = showActions }

    /**
     * Kept for the lists that ask for it; the card always shows its comment count.
     */
    fun showComments(showComments: Boolean) = apply { this.showComments = showComments }

    fun source(source: String?) = apply { this.source = source }

    fun onBind(listener: OnModelBoundListener<FoodCardModel, FoodCard>) = apply { onBind = listener }

    /**
     * No layout id is used, because buildView creates the card in code.
     */
    override fun getDefaultLayout(): Int = 0

    override fun buildView(parent: ViewGroup): FoodCard = FoodCard(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: FoodCard) {
        // With showHeader off, the header is hidden whatever headerOption holds.
        view.headerOption = if (showHeader) headerOption else FoodCard.HeaderOption.HIDE
        // The buttons need both flags: showActions true with showFooter false still hides them.
        view.showActions = showActions && showFooter
        view.source = source
        view.updateFood(food)
    }

    /**
     * Nothing runs before bind.
     */
    override fun handlePreBind(holder: EpoxyViewHolder, objectToBind: FoodCard, position: Int) {}

    /**
     * Runs after bind, so the listener sees the card already filled.
     */
    override fun handlePostBind(objectToBind: FoodCard, position: Int) {
        onBind?.onModelBound(this, objectToBind, position)
    }

    /**
     * showComments and onBind are left out, so changing only those does not make two models
     * differ.
     */
    override fun equals(other: Any?): Boolean = other is FoodCardModel && super.equals(other) && food == other.food &&
            headerOption == other.headerOption && showHeader == other.showHeader && showFooter == other.showFooter &&
            showActions == other.showActions && source == other.source

    /**
     * Hashes only super's hash and the food, which is consistent with equals because equal models
     * share the same food.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + food.hashCode()
}
