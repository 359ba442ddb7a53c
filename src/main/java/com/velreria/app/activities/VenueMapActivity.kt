/*
 * Shows a map of a playlist's venues under a toolbar titled with the playlist's title. The
 * playlist must arrive as a parcelable extra. An existing map fragment under the fixed tag is
 * shown again, or else a new one is created from the playlist's venues and added.
 */
package com.velreria.app.activities

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.R
import com.velreria.app.activities.base.BaseActivity
import com.velreria.app.fragments.VenuesMapFragment
import com.velreria.app.models.Playlist

class VenueMapActivity : BaseActivity() {
    private lateinit var playlist: Playlist
    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar
    private var mapFragment: VenuesMapFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activities)
        ButterKnife.bind(this)
        // The !! throws if the "playlist" extra is missing.
        playlist = intent.getParcelableExtra<Playlist>("playlist")!!
        setSupportActionBar(toolbar)
        supportActionBar?.let { actionbar ->
            actionbar.setDisplayHomeAsUpEnabled(true)
            actionbar.setTitle(playlist.title)
        }

        val transaction = supportFragmentManager.beginTransaction()
        val tag = fragmentTag
        mapFragment = supportFragmentManager.findFragmentByTag(tag) as? VenuesMapFragment

        // reuse the existing map fragment, otherwise create a new one
        mapFragment?.run {
            transaction.show(this)
        } ?: run {
            // The venues are copied into an ArrayList before being handed to the fragment factory.
            mapFragment = VenuesMapFragment.newInstanceWithVenues(ArrayList(playlist.venues))
            transaction.add(R.id.content, mapFragment!!, tag)
        }
        transaction.commitAllowingStateLoss()
    }

    companion object {
        /**
         * The same tag is used for both lookup and add, so a restored map fragment is found again.
         */
        private val fragmentTag = "2131296762@${VenuesMapFragment::class.java.simpleName}"
    }
}
