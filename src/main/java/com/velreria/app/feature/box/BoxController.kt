/*
 * Builds an Epoxy list for a box screen from public state that callers set before asking for a
 * model build: an optional header, one food card per loaded food, a loading row and a
 * related-venue card. Binding the second-to-last list position emits the current food count on
 * paging, which onLoadMore exposes as the next page offset. Attaching and detaching food cards
 * adds and removes each card's venue in a shared impression map under one fixed key, so other code
 * can see which venues are on screen.
 */
package com.velreria.app.feature.box

import android.util.LongSparseArray
import androidx.databinding.ObservableField
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.velreria.app.tracking.impression.ImpressionTracker.ImpressionBatch
import com.velreria.app.feature.LoadingModel
import com.velreria.app.feature.foodpost.FoodCard
import com.velreria.app.feature.foodpost.FoodCardModel
import com.velreria.app.models.Box
import com.velreria.app.models.Category
import com.velreria.app.models.Food
import com.velreria.app.models.Venue
import com.velreria.app.views.cards.RelatedVenueCardModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class BoxController(private val source: ObservableField<String>, private val viewModel: BoxViewModel, private val venueImpression: LongSparseArray<ImpressionBatch>) : EpoxyController() {

    /**
     * A PublishSubject, so a subscriber only receives offsets emitted after it subscribes.
     */
    val paging = PublishSubject.create<Int>()

    /**
     * These models must be assigned before the first build. loadingModel is read on every build,
     * headerBoxModel only once box is set, and relatedVenueCardModel only once category is set.
     */
    lateinit var headerBoxModel: HeaderBoxModel
    lateinit var relatedVenueCardModel: RelatedVenueCardModel
    lateinit var loadingModel: LoadingModel

    var box: Box? = null
    val foods = ArrayList<Food>()
    var category: Category? = null
    var relatedVenues = listOf<Venue>()
    var isLoading = false
    var noMoreItems = false

    override fun buildModels() {
    
        box?.run {
            headerBoxModel.box(this).viewModel(viewModel).addTo(this@BoxController)
        }
        
        for (food in foods) {
            FoodCardModel()
                .id(food.id)
                .headerOption(FoodCard.HeaderOption.VENUE)
                .showHeader(true)
                .showFooter(true)
                .source(source.get())
                .food(food)
                .addTo(this)
        }
        loadingModel.addIf(isLoading, this)
        // The related-venue card needs a category, a non-empty venue list and noMoreItems, so it
        // only appears after the last page.
        category?.run {
            relatedVenueCardModel.venues(relatedVenues).category(this)
                .addIf(relatedVenues.isNotEmpty() && noMoreItems, this@BoxController)
        }
    }

    fun onLoadMore(): Observable<Int> {
        return paging
    }

    override fun onModelBound(holder: EpoxyViewHolder, boundModel: EpoxyModel<*>, position: Int, previouslyBoundModel: EpoxyModel<*>?) {
        // position counts every model, header included. With a header and 20 foods, position 18
        // (the 18th food) emits 20. The flags stop repeat requests only if the caller sets
        // isLoading or noMoreItems.
        if (position == foods.size - 2 && !isLoading && !noMoreItems) {
            paging.onNext(foods.size)
        }
    }

    override fun onViewAttachedToWindow(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
        super.onViewAttachedToWindow(holder, model)
        if (model is FoodCardModel) {
            // track the venue of each food to be visible to user
            val food: Food = model.food()
            food.venue?.run {
                // get returns the stored batch or a new one. put stores it back, so a newly
                // created batch is kept. Items are keyed by venue id, so cards of the same venue
                // share one entry and the last attached view wins.
                val batch = venueImpression.get(6000L, ImpressionBatch(true, LongSparseArray()))
                batch.items.put(this.id, Pair(holder.itemView, food))
                venueImpression.put(6000L, batch)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
        if (model is FoodCardModel) {
            val food: Food = model.food()
            food.venue?.run {
                // Removal is by venue id and does not write a newly created batch back into the
                // map.
                venueImpression.get(6000L, ImpressionBatch(true, LongSparseArray()))
                    .items.remove(this.id)
            }
        }
    }
}
