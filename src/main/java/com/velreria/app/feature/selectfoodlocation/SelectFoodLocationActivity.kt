/*
 * Hosts a LocationFragment that lets the user choose a venue for a food post, passing it the
 * "post" and "location" extras from the launching intent. A back press hands that same post back
 * to the caller with RESULT_CANCELED.
 */
package com.velreria.app.feature.selectfoodlocation

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.R
import com.velreria.app.feature.ActivityHelper
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.RecyclerBinder
import com.velreria.app.models.FoodPost

/**
 * Lets users pick the venue for a food post.
 */
class SelectFoodLocationActivity : BaseActivity() {
    private var foodPost: FoodPost? = null

    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar

    override fun onBackPressed() {
        val result = Intent()
        result.putExtra("post", foodPost)
        setResult(Activity.RESULT_CANCELED, result)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activities)
        ButterKnife.bind(this)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        ActivityHelper.setToolbarTitle(this, R.string.select_venue)

        val intent = intent
        // A missing extra leaves foodPost null, because the nullable cast of null yields null
        // rather than throwing.
        foodPost = intent.getParcelableExtra<Parcelable>("post") as FoodPost?
        val currentLocation = intent.getParcelableExtra<Location>("location")

        val fm = supportFragmentManager
        // If a LocationFragment is already found under this tag, as when the fragment manager
        // restores one after recreation, it is kept and no second copy is added.
        var currentFragment: Fragment? = fm.findFragmentByTag(LocationFragment::class.java.canonicalName + "@2131296564")
        if (currentFragment !is LocationFragment) {
            currentFragment = LocationFragment.newInstance(currentLocation, foodPost)
            // commitAllowingStateLoss lets the transaction go through even after the activity's
            // state was saved, at the cost of that addition not being part of the saved state.
            fm.beginTransaction()
                    .add(R.id.content, currentFragment, RecyclerBinder.fragmentTag(currentFragment, R.id.content))
                    .commitAllowingStateLoss()
        }
    }
}
