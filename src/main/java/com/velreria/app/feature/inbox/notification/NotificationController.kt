/*
 * Builds the inbox notification list as Epoxy models in a fixed order: an optional
 * enable-notification prompt, then promotions, then activity streams, then a loading row, and an
 * empty state when both lists are empty. Callers change the public lists and flags, then request a
 * model build. Binding the item five places from the end emits the current stream count on a
 * subject exposed by onLoadMore, which a subscriber uses to fetch the next page. The subject is
 * completed and replaced whenever the controller detaches from a RecyclerView.
 */
package com.velreria.app.feature.inbox.notification

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.velreria.app.feature.LoadingModel
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.inbox.EnableNotificationModel
import com.velreria.app.feature.inbox.EnableNotificationViewModel
import com.velreria.app.models.ActivityStream
import com.velreria.app.models.Promotion
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class NotificationController(val context: Context, val analyticsHelper: AnalyticsHelper) : EpoxyController() {

    companion object {
        private const val FIRST_NOTIFICATION_PAGE_SIZE = 5
    }

    var promptEnableNotification = false
    lateinit var enableNotificationModel: EnableNotificationModel
    var enableNotificationViewModel: EnableNotificationViewModel? = null

    val streams = ArrayList<ActivityStream<*>>()
    val promotions = ArrayList<Promotion<*>>()

    var isLoading = false
    var noMoreItems = false
    private var paging: PublishSubject<Int> = PublishSubject.create()

    lateinit var loadingModel: LoadingModel
    lateinit var emptyStateModel: EmptyStateModel

    override fun buildModels() {
        enableNotificationViewModel?.let {
            // The prompt is added only once a view model has been assigned, and
            // enableNotificationModel must already be set by then, since reading an unset lateinit
            // throws.
            enableNotificationModel.viewModel(it)
                .addIf(promptEnableNotification, this)
        }
        promotions.forEach { promotion ->
            SelectCategoryViewModel(context, promotion, analyticsHelper).addTo(this)
        }
        streams.forEach { stream ->
            ActivityStreamModel(context, stream)
                .addTo(this)

        }
        // loadingModel and emptyStateModel are lateinit, so both must be assigned before the first
        // build.
        loadingModel.addIf(isLoading, this)
        emptyStateModel.addIf(streams.isEmpty() && promotions.isEmpty(), this)
    }

    override fun onModelBound(holder: EpoxyViewHolder, boundModel: EpoxyModel<*>, position: Int, previousModel: EpoxyModel<*>?) {
        // Ask for the next page once the item this far from the end is bound
        if (position == streams.size + promotions.size - FIRST_NOTIFICATION_PAGE_SIZE &&
                !isLoading && !noMoreItems) {
            // With 20 streams and no promotions, binding position 15 emits 20, which serves as the
            // next offset; the isLoading and noMoreItems checks stop repeat requests while a page
            // loads or after an empty page.
            paging.onNext(streams.size)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Completion releases the current subscribers; a fresh subject serves the next attached
        // view.
        paging.onComplete()
        paging = PublishSubject.create()
    }

    /**
     * Subscribers hold the subject that is current when they subscribe, so a detach ends their
     * stream.
     */
    fun onLoadMore(): Observable<Int> = paging
}
