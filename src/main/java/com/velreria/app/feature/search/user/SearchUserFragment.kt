/*
 * Shows a pull-to-refresh list of users for a search query, loaded page by page through the
 * UserLoader given to newInstance. Every load goes through loadUsers2. A refresh reloads from
 * offset zero. Both the controller's load-more stream and onLoadMoreRequested append the next
 * page. Callers set query and call resetResults when the search text changes.
 */
package com.velreria.app.feature.search.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.VelreriaApplication
import com.velreria.app.R
import com.velreria.app.adapters.recycler.base.BaseRecyclerAdapter
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.feature.bindLoading
import com.velreria.app.fragments.base.BaseFragment
import com.velreria.app.models.User
import com.velreria.app.views.FirstLoadSwipeRefreshLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import javax.inject.Inject

class SearchUserFragment : BaseFragment(), BaseRecyclerAdapter.BoxItemListener,
  SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipeLayout)
    lateinit var mSwipeLayout: FirstLoadSwipeRefreshLayout
    @BindView(R.id.rv)
    lateinit var recyclerView: RecyclerView
    @Inject
    lateinit var schedulerProvider: SchedulerProvider
    var query = ""
    /**
     * Set only by newInstance and kept in a field, not in the arguments Bundle; while it is null,
     * loadUsers2 does nothing.
     */
    private var loader: UserLoader? = null
    private val disposables = CompositeDisposable()

    private val controller by lazy { SearchUserController(activity).apply { setFilterDuplicates(true) } }

    private fun setupSwipeLayout() {
        mSwipeLayout.setOnRefreshListener(this)
        mSwipeLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
                                            )
    }

    private fun setRefreshing(flag: Boolean) {
        mSwipeLayout.setRefreshing(flag)
    }

    /**
     * Empties the shown list for a new query without loading anything; a later refresh or
     * load-more fills it again.
     */
    fun resetResults() {
        controller.query = query
        controller.users.clear()
        controller.requestModelBuild()
    }


    fun loadUsers2(refresh: Boolean) {
        // Paging is by item count: with 20 users shown, a load-more asks for offset 20 and limit
        // 10, while a refresh always starts at offset 0.
        val offset = if (refresh) 0 else controller.users.size
        loader?.run {
            // Clearing disposes of the previous pending request, so a late response for an older
            // query or page is not also added to the list.
            disposables.clear()
            disposables.add(loadUsers(offset, 10)
                                     .observeOn(schedulerProvider.ui())
                                     .doOnSubscribe {
                                         controller.query = query
                                         // The list's own loading row is shown only while the pull-to-refresh spinner is not
                                         controller.isLoading = !mSwipeLayout.isRefreshing
                                         controller.requestModelBuild()
                                     }
                                     .doFinally {
                                         controller.isLoading = false
                                         controller.requestModelBuild()
                                         mSwipeLayout.setRefreshing(false)
                                     }
                                     .bindLoading(recyclerView)
                                     .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@SearchUserFragment)))
                                     .subscribeWith(object : DisposableSingleObserver<List<User>>() {
                                         override fun onSuccess(incomingUsers: List<User>) {
                                             // A refresh replaces the whole list; otherwise the
                                             // page is appended after the users already shown.
                                             if (refresh) {
                                                 controller.users.clear()
                                                 controller.users.addAll(incomingUsers)
                                                 controller.requestModelBuild()
                                             } else {
                                                 controller.users.addAll(incomingUsers)
                                                 controller.requestModelBuild()
                                             }
                                             // An empty page marks the end of results; any
                                             // non-empty page resets the flag.
                                             controller.noMoreItems = incomingUsers.isEmpty()
                                         }

                                         override fun onError(throwable: Throwable) {
                                             handleError(throwable)
                                         }

                                     }))
        }
    }


    override fun onLoadMoreRequested() {
        loadUsers2(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragments_list_pulltorefresh, container, false)
        // Views must be bound before the swipe layout and RecyclerView setup below use them, and
        // injection must happen before any load reads schedulerProvider.
        ButterKnife.bind(this, view)
        (activity?.applicationContext as VelreriaApplication).appComponent
                .inject(this)
        setupSwipeLayout()
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.adapter = controller.adapter
        recyclerView.itemAnimator = null
        // The emitted page number is ignored because the next offset comes from the current list
        // size; errors and completion of this stream are ignored.
        controller.onLoadMore()
                .subscribe(object : DisposableObserver<Int>() {
                    override fun onNext(page: Int) {
                        loadUsers2(false)
                    }

                    override fun onError(throwable: Throwable) {}
                    override fun onComplete() {}
                })

        return view
    }

    override fun onStop() {
        super.onStop()
        setRefreshing(false)
    }

    /**
     * With an empty query there is nothing to search, so the spinner is stopped straight away.
     */
    override fun onRefresh() {
        if (query.isNotEmpty()) {
            loadUsers2(true)
        } else {
            setRefreshing(false)
        }
    }

    companion object {
        fun newInstance(loader: UserLoader): SearchUserFragment {
            val args = Bundle()
            val fragment = SearchUserFragment()
            fragment.arguments = args
            fragment.loader = loader
            return fragment
        }
    }

    /**
     * Supplies one page of users, given the number already shown as offset and the page size as
     * limit.
     */
    interface UserLoader {
        fun loadUsers(offset: Int, limit: Int): Single<List<User>>
    }
}
