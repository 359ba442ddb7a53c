package com.velreria.app.feature.search.user

import android.os.Bundle
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import c.g.a.c.a.a.f_2
import c.g.a.c.a.a.h_2
import com.velreria.app.VelreriaApplication
import com.velreria.app.R
import com.velreria.app.activities.base.BaseActivity
import com.velreria.app.common.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.SearchAPI
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.models.User
import io.reactivex.y
import io.reactivex.observers.c_2
import m.a.a_2
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SearchUserActivity : BaseActivity(), SearchUserFragment.UserLoader {
    @BindView
    lateinit var toolbar: Toolbar

    @BindView
    lateinit var searchView: SearchView
    /**
     * This must be set before fetchUsers runs, or reading it throws.
     */
    lateinit var query: String

    @Inject
    lateinit var searchAPI: SearchAPI

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as VelreriaApplication).appComponent().inject(this)
        setContentView(R.layout.activity_search)
        ButterKnife.bind(this)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.s(true)
            setActionBarTitle(getString(R.string.search_users))
        }
        val fragment = SearchUserFragment.create(this)
        supportFragmentManager.a()
            .b(R.id.content_search_results, fragment)
            .h()
        setupSearchView(searchView)
        searchView.setQueryHint(getString(R.string.hint_search_people))
        // Seed the query from the view's current text so it is set before any event arrives.
        query = searchView.query.toString()
        f_2.a(searchView)
            .t(100, TimeUnit.MILLISECONDS)
            .Z(schedulerProvider.mainThread())
            .h(object : c_2<h_2>(){
                override fun a(e: Throwable) {
                    a_2.b(e)
                }

                override fun b() {

                }

                override fun g(event: h_2) {
                    // Update query before asking for a load so fetchUsers searches the new text.
                    query = event.c().toString()
                    fragment.setQuery(query)
                    val cs = event.c()
                    // Empty text resets the results instead of searching.
                    when(cs.isEmpty()) {
                        true -> fragment.resetResults()
                        else -> fragment.loadUsers(true)
                    }
                }
            })
    }

    override fun fetchUsers(page: Int, perPage: Int): y<List<User>> =
        searchAPI.searchUsers(query, page, perPage)

    override fun onStart() {
        super.onStart()
        AnalyticsEvents.trackScreen(analyticsHelper)
    }
}
