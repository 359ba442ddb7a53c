/*
 * Shows a map screen for a box by reading a venue list and a box from the intent extras and
 * titling the toolbar with the box name. It hosts a venues map fragment. The fragment is looked up
 * by tag first, so a recreated activity shows the restored instance instead of adding a second
 * one.
 */
package com.velreria.app.feature.box

import android.os.Bundle
import com.velreria.app.R
import com.velreria.app.ViewIds
import com.velreria.app.activities.base.BaseActivity
import com.velreria.app.fragments.VenuesMapFragment
import com.velreria.app.models.Box
import com.velreria.app.models.Venue

/**
 * Display a map view of a [Box] and related [Venue] models, if any.
 */
class BoxMapActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beyond_mapview)

        // The launching intent must supply these extras under the keys "venues" and "box".
        val venues = intent.getParcelableArrayListExtra<Venue>("venues")
        val box = intent.getParcelableExtra<Box>("box")

        setSupportActionBar(findViewById(ViewIds.toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setTitle(box.name)
        }

        with(supportFragmentManager.beginTransaction()) {
            val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? VenuesMapFragment
            if (fragment != null) {
                show(fragment)
            } else {
                add(R.id.content, VenuesMapFragment.newInstanceWithVenues(venues), FRAGMENT_TAG)
            }
            commitAllowingStateLoss()
        }
    }

    companion object {
        private val FRAGMENT_TAG = "2131296762@" + VenuesMapFragment::class.java.simpleName
    }
}
