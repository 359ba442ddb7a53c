/*
 * Shows a user's food timeline: it reads the user from the intent, fills the header with a title
 * and a review count, and hosts a FoodListFragment. It serves as that fragment's FoodPageLoader by
 * fetching the user's foods from BoxApi. The fragment reference is saved with the fragment manager
 * in onSaveInstanceState and looked up again in onCreate, so recreation reuses the existing
 * fragment instead of adding a second one.
 */
package com.velreria.app.feature.venue.timeline


import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import butterknife.BindView
import butterknife.ButterKnife

import com.velreria.app.R
import javax.inject.Inject
import com.velreria.app.data.retrofit.BoxApi
import com.velreria.app.feature.ActivityHelper
import com.velreria.app.feature.BaseActivity
import com.velreria.app.models.Food
import com.velreria.app.models.User
import com.velreria.app.views.TitlesubHeader

import io.reactivex.Single

class UserTimelineActivity : BaseActivity(), FoodListFragment.FoodPageLoader {

    @BindView(R.id.header)
    lateinit var header: TitlesubHeader

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    private var fragment: Fragment? = null
    @Inject lateinit var userAPI: BoxApi
    private var user: User? = null

    /**
     * The sort is ignored. The user id falls back to 0 when no user is set, though onCreate
     * finishes the activity in that case.
     */
    override fun loadPage(sort: String, offset: Int, limit: Int): Single<List<Food>> {
        return userAPI.getUserFoods(user?.id ?: 0L, offset, limit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activities_header_bar)
        ButterKnife.bind(this)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        if (savedInstanceState != null) {
            fragment = supportFragmentManager.getFragment(savedInstanceState, FOOD_LIST_FRAGMENT_TAG)
        }

        user = intent.getParcelableExtra("user")
        if (user == null) {
            ActivityHelper.finishWithError(this)
            return
        }
        header.setTitle(R.string.timeline)
        // foodsCount both picks the plural form and fills in the number, so a count of 1 gives the
        // singular text.
        header.setSubtitle(resources.getQuantityString(R.plurals.count_reviews, user!!.foodsCount, user!!.foodsCount))
        fragment.let {
            if (it != null) {
                supportFragmentManager.beginTransaction().replace(R.id.fragment_content, it).commit()
            } else {
                // A new fragment gets pagination enabled and lazy off, and this activity as its
                // loader.
                fragment = FoodListFragment.createForList(false, false, this)
                supportFragmentManager.beginTransaction().add(R.id.fragment_content, fragment!!).commit()
            }

        }
        ActivityHelper.trackScreen(this, user!!.firstName)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a fragment this activity created or restored is saved, under the same tag that
        // onCreate reads back.
        fragment?.let { supportFragmentManager.putFragment(outState, FOOD_LIST_FRAGMENT_TAG, it) }
    }

    companion object {
        private const val FOOD_LIST_FRAGMENT_TAG = "FOOD_LIST_FRAGMENT"
    }
}
