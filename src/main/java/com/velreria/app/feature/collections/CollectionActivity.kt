/*
 * Shows a playlist screen, reached either from an intent carrying a Playlist or from a deep link
 * carrying an id string. It hosts a CollectionVenuesFragment and implements that fragment's loader
 * interface with loadPlaylist. The fetch result sets the toolbar title, header image, map option
 * visibility and analytics, and is cached in playlist. The options menu can be built before or
 * after that data arrives, so both onCreateOptionsMenu and the fetch call resetMapMenu. The share
 * and map options read the cached playlist.
 */
package com.velreria.app.feature.collections

import javax.inject.Inject

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.velreria.app.R
import com.velreria.app.activities.VenueMapActivity
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.PlaylistApi
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.deeplink.WebDeepLink
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.models.Playlist
import com.google.android.material.appbar.CollapsingToolbarLayout
import io.reactivex.Single

@WebDeepLink
class CollectionActivity: BaseActivity(), CollectionVenuesFragment.CollectionLoader {

    @Inject lateinit var analyticsHelper: AnalyticsHelper
    @Inject lateinit var playlistAPI: PlaylistApi
    @Inject lateinit var schedulerProvider: SchedulerProvider

    private var venuesFragment: CollectionVenuesFragment? = null
    private var playlist: Playlist? = null
    /**
     * 0 means no id is known yet.
     */
    private var playlistId = 0L
    private var mapMenuItem: MenuItem? = null

    override fun loadPlaylist(): Single<Playlist> {
        // With no id and no cached playlist there is nothing to fetch, so an error Single is
        // returned at once.
        if (playlistId == 0L && playlist == null) {
            return Single.error(RuntimeException("playlist == null"))
        }
        // A cached playlist's id replaces the deep-link id, so a refetch always asks for the
        // playlist already held.
        if (playlist != null) {
            playlistId = playlist!!.id
        }
        return playlistAPI.get(playlistId)
            .observeOn(schedulerProvider.ui())
            .map { it.apply {
                supportActionBar?.setTitle(this.title)

                val playlistImage = findViewById<ImageView>(R.id.image)
                ImageLoader.loadImage(playlistImage, this.imageUrls?.mediumImageUrl)
                // The elvis operator binds tighter than the comparison, so this reads (size or 0)
                // > 0. This path only ever shows the map option and never hides it.
                if (this.venues?.size ?: 0 > 0) {
                    resetMapMenu(true)
                }
                AnalyticsEvents.trackCollectionView(analyticsHelper)
                // Caching happens before onPlaylistData, so share and map see the fetched
                // playlist.
                this@CollectionActivity.playlist = this
                onPlaylistData(this)
            }
        }
    }

    private fun resetMapMenu(shouldShowMap: Boolean) {
        if (mapMenuItem != null) {
            mapMenuItem!!.isVisible = shouldShowMap
        }
    }

    private fun onPlaylistData(playlist: Playlist) {
        // The toolbar is reinstalled on every fetch and the expanded title color is set from
        // R.color.transparent.
        setSupportActionBar(findViewById(R.id.toolbar))
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this@CollectionActivity, R.color.transparent))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setTitle(playlist.title)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_playlist)
        val isDeepLinkFlag = intent.getBooleanExtra("is_deep_link_flag", false)
        if (isDeepLinkFlag) {
            val playlistIdStr = intent.getStringExtra("id")
            // The deep-link id arrives as a string. Missing or non-numeric text leaves the id at 0.
            playlistId = playlistIdStr?.toLongOrNull() ?: 0L
            loadPlaylist()
        } else {
            playlist = intent.getParcelableExtra("playlist")
        }

        // Reusing the fragment by tag avoids adding a second copy after recreation.
        with(supportFragmentManager.beginTransaction()) {
            val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? CollectionVenuesFragment
            if (fragment != null) {
                show(fragment)
                venuesFragment = fragment
            } else {
                venuesFragment = CollectionVenuesFragment.newInstance()
                add(R.id.content, venuesFragment!!, FRAGMENT_TAG)
            }
            commitAllowingStateLoss()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.menu_playlist, menu)
        mapMenuItem = menu.findItem(R.id.option_map)
        // The playlist may have loaded before the menu was (re)built.
        resetMapMenu(playlist?.venues?.size ?: 0 > 0)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.option_share -> {
                val field = playlist
                if (field != null) {
                    val url = String.format("https://www.foodguide.example/collection/%s", field.id)
                    // An empty title gives "", and a title of Brunch gives "\"Brunch\" " with the
                    // trailing space. Both are then fed into the copy_share_playlist format
                    // together with the url.
                    val title = if (TextUtils.isEmpty(field.title)) "" else String.format("\"%s\" ", field.title)

                    with(Intent(Intent.ACTION_SEND)) {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.copy_share_playlist), title, url))
                        startActivity(Intent.createChooser(this, getString(R.string.share)))
                    }
                }
                // The item counts as handled even when no playlist is cached and nothing is
                // shared.
                return true
            }

            R.id.option_map -> {
                with(Intent(this@CollectionActivity, VenueMapActivity::class.java)) {
                    // Passes the cached playlist as it stands under the key "playlist".
                    putExtra("playlist", playlist)
                    startActivity(this)
                }
                return true
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    companion object {

        private val FRAGMENT_TAG = "2131296762@" + CollectionVenuesFragment::class.java.simpleName
    }
}
