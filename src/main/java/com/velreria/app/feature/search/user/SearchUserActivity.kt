/*
 * Hosts user search: a toolbar with a SearchView above a SearchUserFragment that shows the
 * results. Query changes from the SearchView are debounced and copied into both the activity's
 * query field and the fragment. The fragment is then told to reset or reload. The fragment calls
 * back into loadUsers, acting as its UserLoader, and loadUsers queries SearchAPI with whatever
 * query is current at that moment.
 */
package com.velreria.app.feature.search.user

import android.os.Bundle
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView
import com.jakewharton.rxbinding2.support.v7.widget.SearchViewQueryTextEvent
import com.velreria.app.VelreriaApplication
import com.velreria.app.R
import com.velreria.app.activities.base.BaseActivity
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.SearchAPI
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.models.User
import io.reactivex.Single
import io.reactivex.observers.DisposableObserver
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SearchUserActivity : BaseActivity(), SearchUserFragment.UserLoader {
    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.search_view)
    lateinit var searchView: SearchView
    lateinit var query: String

    @Inject
    lateinit var searchAPI: SearchAPI

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as VelreriaApplication).appComponent.inject(this)
        setContentView(R.layout.activity_search)
        // Binding has to follow setContentView so toolbar and searchView resolve to views in the
        // inflated layout.
        ButterKnife.bind(this)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            setToolbarTitle(getString(R.string.search_users))
        }
        // Passing this makes the activity the fragment's loader, so result paging ends up in
        // loadUsers below.
        val fragment = SearchUserFragment.newInstance(this)
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_search_results, fragment)
            .commit()
        setupSearchView(searchView)
        searchView.setQueryHint(getString(R.string.hint_search_people))
        // Seeds query from the view so loadUsers has a value before the first text event arrives.
        query = searchView.query.toString()
        // Debouncing waits for 100 ms of quiet, so typing "abc" quickly emits only "abc".
        // observeOn moves delivery to the UI scheduler, because onNext touches the fragment.
        RxSearchView.queryTextChangeEvents(searchView)
            .debounce(100, TimeUnit.MILLISECONDS)
            .observeOn(schedulerProvider.ui())
            .subscribeWith(object : DisposableObserver<SearchViewQueryTextEvent>(){
                override fun onError(e: Throwable) {
                    Timber.e(e)
                }

                override fun onComplete() {

                }

                override fun onNext(event: SearchViewQueryTextEvent) {
                    // The field is updated before the fragment is told to load, so loadUsers reads
                    // the new text.
                    query = event.queryText().toString()
                    fragment.query = query
                    val cs = event.queryText()
                    // Clearing the box resets the results; any non-empty text starts a fresh load
                    // with true.
                    when(cs.isEmpty()) {
                        true -> fragment.resetResults()
                        else -> fragment.loadUsers2(true)
                    }
                }
            })
    }

    /**
     * Uses the query field at call time, not the text when paging began, so a later text change
     * alters what further pages search for.
     */
    override fun loadUsers(offset: Int, limit: Int): Single<List<User>> =
        searchAPI.searchUsers(query, offset, limit)

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to this screen tracks it again.
        AnalyticsEvents.trackScreen(analyticsHelper)
    }
}
