/*
 * Hosts a UserListFragment and acts as its page source: each page request becomes a user search
 * with an empty query at the offset and page size the fragment asks for.
 */
package com.velreria.app.activities

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.velreria.app.R
import com.velreria.app.VelreriaApplication
import com.velreria.app.activities.base.BaseActivity
import com.velreria.app.data.retrofit.SearchAPI
import com.velreria.app.fragments.UserListFragment
import com.velreria.app.models.User
import io.reactivex.Single
import javax.inject.Inject

/**
 * People to follow, opened from the empty feed: the app's users, page by page, each with a
 * follow button.
 */
class TastemakersActivity : BaseActivity(), UserListFragment.UserPageSource {

    /**
     * Filled by the inject call in onCreate, which runs before the fragment is added and can
     * request a page.
     */
    @Inject lateinit var searchAPI: SearchAPI

    /** An empty query matches every user. */
    override fun fetchPage(offset: Int, pageSize: Int): Single<List<User>> = searchAPI.searchUsers("", offset, pageSize)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activities)
        (applicationContext as VelreriaApplication).appComponent.inject(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setToolbarTitle(R.string.edu_button_feed)
        // Only on first creation: after a recreation the fragment manager restores the fragment
        // itself, and adding again would stack a second list.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.content, UserListFragment.newInstance(false, this, "Tastemakers")).commit()
        }
    }
}
