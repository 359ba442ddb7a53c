/*
 * Hosts a VenuesMapFragment for the venues passed in the intent extra "venues", under a toolbar
 * with its up button shown. An existing fragment under FRAGMENT_TAG is reused rather than added
 * again.
 */
package com.velreria.app.feature.beyond

import android.os.Bundle
import com.velreria.app.models.Venue
import androidx.appcompat.widget.Toolbar
import com.velreria.app.R
import com.velreria.app.ViewIds
import com.velreria.app.activities.base.BaseActivity
import com.velreria.app.fragments.VenuesMapFragment

class BeyondMapActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beyond_mapview)
        val venues =
            intent.getParcelableArrayListExtra<Venue>("venues")
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportFragmentManager.beginTransaction().apply {
            // After recreation, the fragment manager restores the fragment under this tag, so it
            // is shown instead of a second copy being added.
            val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? VenuesMapFragment
            if (fragment == null) {
                add(
                    R.id.content,
                    VenuesMapFragment.newInstanceWithVenues(venues),
                    FRAGMENT_TAG
                )
            } else {
                show(fragment)
            }
            commitAllowingStateLoss()
        }
    }

    companion object {
        private val FRAGMENT_TAG = "${R.id.content}@${VenuesMapFragment::class.java.simpleName}"
    }
}
