/*
 * Builds an Epoxy list with, in order: an optional enable-notifications prompt, food posts, an
 * education card shown when there are no Food activities, one card per Food activity, and a
 * loading footer. Binding the last row asks for more data by emitting the current activity count
 * on paging, which callers receive through onLoadMore and answer by updating activities, isLoading
 * and noMoreItems. As food cards attach to and detach from the window, their venue views are
 * recorded in the caller-supplied venueImpression map. loadingModel and eduViewModel must be
 * assigned before the first build, and enableNotificationModel must be assigned too whenever
 * enableNotificationViewModel is set.
 */
package com.velreria.app.feature.inbox.following

import android.content.Context
import android.util.LongSparseArray
import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.velreria.app.R
import com.velreria.app.activities.TastemakersActivity
import com.velreria.app.feature.LoadingModel
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.foodpost.FoodCard
import com.velreria.app.feature.foodpost.FoodCardModel
import com.velreria.app.feature.inbox.EnableNotificationModel
import com.velreria.app.feature.inbox.EnableNotificationViewModel
import com.velreria.app.helpers.PreferenceStore
import com.velreria.app.models.ActivityStream
import com.velreria.app.models.Food
import com.velreria.app.models.FoodPost
import com.velreria.app.tracking.impression.ImpressionTracker
import com.velreria.app.views.EduViewModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.jetbrains.anko.startActivity

class FeedController(val context: Context, val source: String, val venueImpression: LongSparseArray<ImpressionTracker.ImpressionBatch>, val analyticsHelper: AnalyticsHelper, val store: PreferenceStore) : EpoxyController() {
    val activities = ArrayList<ActivityStream<*>>()
    val foodPosts = ArrayList<FoodPost>()
    lateinit var loadingModel: LoadingModel
    lateinit var enableNotificationModel: EnableNotificationModel
    /**
     * The prompt is added only when this is non-null and promptEnableNotification is true.
     */
    var enableNotificationViewModel: EnableNotificationViewModel? = null
    lateinit var eduViewModel: EduViewModel

    /**
     * A PublishSubject keeps no history, so page requests emitted before anyone subscribes are
     * lost.
     */
    val paging: PublishSubject<Int> = PublishSubject.create<Int>()
    var promptEnableNotification = false
    var isLoading = false
    var noMoreItems = false

    /**
     * Recomputed on every access. For example, 5 activities of which 3 hold Food yield 3 entries.
     */
    val data: List<ActivityStream<*>>
        get() = activities.filter { it.item is Food }

    override fun buildModels() {
        enableNotificationViewModel?.let {
            enableNotificationModel.viewModel(it)
                .addIf(promptEnableNotification, this)
        }

        foodPosts.forEach {
            FoodPostModel(context, it)
                .addTo(this)
        }

        // The education card depends only on Food activities, so it still appears when foodPosts
        // is non-empty.
        eduViewModel.onButtonClick(View.OnClickListener {
            context.startActivity<TastemakersActivity>()
            AnalyticsEvents.trackTastemakersOpened(analyticsHelper, "feed")
        })
            .image(R.drawable.edu_feed)
            .message(R.string.edu_feed)
            .buttonText(R.string.edu_button_feed)
            .addIf(data.isEmpty(), this)

        data.forEach {
            if (it.item is Food) {
                // Keyed by the Food id so Epoxy can match cards across rebuilds.
                FoodCardModel()
                    .id((it.item as Food).id)
                    .headerOption(FoodCard.HeaderOption.VENUE)
                    .showHeader(true)
                    .showFooter(true)
                    .source(source)
                    .food(it.item as Food)
                    .addTo(this)
            }
        }

        // Added last, so while loading it is the final row and binding it triggers no page
        // request, because isLoading is true.
        loadingModel
            .addIf(isLoading, this)
    }

    // Request the next page once the last model is bound
    override fun onModelBound(holder: EpoxyViewHolder, boundModel: EpoxyModel<*>, position: Int, previousModel: EpoxyModel<*>?) {
        // The offset counts all activities, not just Food ones. For example, 20 loaded activities
        // emit 20. Callers must set isLoading, or every rebind of the last row emits again.
        if (position == adapter.itemCount - 1 && !isLoading && !noMoreItems) {
            paging.onNext(activities.size)
        }
    }

    fun onLoadMore(): Observable<Int> {
        return paging
    }


    override fun onViewAttachedToWindow(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
        super.onViewAttachedToWindow(holder, model)
        if(model is FoodCardModel){
            val food = model.food()
            food.venue?.let {
                // venue impressions are collected under a fixed batch key
                val banner = venueImpression.get(1000L, ImpressionTracker.ImpressionBatch(true, LongSparseArray()))
                val curr = banner.items
                // Keyed by venue id, so two attached cards for the same venue share one entry and
                // the last one attached wins.
                curr.put(it.id,
                    Pair(holder.itemView, food)
                )
                venueImpression.put(1000L,
                    banner)
            }
        }
    }


    override fun onViewDetachedFromWindow(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
        if(model is FoodCardModel){
            model.food().venue?.let {
                // If no batch exists, a throwaway empty one is created and remove does nothing.
                val banner = venueImpression.get(1000L, ImpressionTracker.ImpressionBatch(true, LongSparseArray()))
                banner.items.remove(it.id)
            }
        }
    }
}
