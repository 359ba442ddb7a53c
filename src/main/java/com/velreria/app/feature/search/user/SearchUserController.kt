/*
 * Builds the user-search result list and drives paging. The rows are user items when a query is
 * set, a loading row while isLoading is true, and a hint row when a query returns no users.
 * Binding the last user row emits the next offset on the paging subject, which callers observe
 * through onLoadMore. The owner must set isLoading and noMoreItems so that no duplicate page
 * requests go out.
 */
package com.velreria.app.feature.search.user

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.velreria.app.feature.LoadingModel
import com.velreria.app.models.User
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class SearchUserController(val context: Context?) : EpoxyController() {
    val users = ArrayList<User>()
    var query: String = ""
    var isLoading = false
    var noMoreItems = false
    val paging: PublishSubject<Int> = PublishSubject.create<Int>()
    lateinit var loadingModel: LoadingModel
    override fun buildModels() {
        context ?: return
        // With an empty query, no user rows are added even if users still holds old results.
        users.forEachIndexed { index, user ->
            UserItemModel(context, user, index).addIf(users.isNotEmpty() && query.isNotEmpty(), this)
        }
        // The loading row sits after the users, so it appears at the bottom while a page loads.
        loadingModel.addIf(isLoading, this)
        // Shown only when a non-empty query has finished loading with no users, so the hint never
        // appears alongside results or the spinner.
        SearchUserHintModel()
            .context(context)
            .query(query)
            .addIf(users.isEmpty() && query.isNotEmpty() && !isLoading, this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Completing the subject ends every onLoadMore subscriber once the list leaves its
        // RecyclerView, and a completed subject emits nothing further.
        paging.onComplete()
    }

    override fun onModelBound(holder: EpoxyViewHolder, boundModel: EpoxyModel<*>, position: Int, previouslyBoundModel: EpoxyModel<*>?) {
        // With 20 users, binding position 19 emits 20, the offset of the next page. The isLoading
        // and noMoreItems checks suppress repeats while a page is in flight or after the end.
        if (position == users.size - 1 && !isLoading && !noMoreItems) {
            paging.onNext(users.size)
        }
    }

    /**
     * Exposes the subject only as an Observable, so callers can subscribe to offsets but cannot
     * push their own.
     */
    fun onLoadMore() : Observable<Int> = paging
}
