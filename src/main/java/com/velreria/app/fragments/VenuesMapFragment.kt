/*
 * Shows venues both as markers on a Google map and as swipeable cards in a pager below it, and
 * keeps the selected marker and the current page in step. The shared list venueMarkers drives
 * both: its order is the page order, and the adapter reads it live. A settled page change or a
 * marker tap calls focusMarker, which swaps dot and pin icons and moves the camera when needed.
 * Venues come from the fragment arguments in onCreateView, or later from setVenues, which replaces
 * them, and updateVenues, which appends unseen ids. With fine-location permission, the map's
 * location layer is fed by RxLocation updates.
 */
package com.velreria.app.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Rect
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.R
import com.velreria.app.fragments.base.BaseFragment
import com.velreria.app.helpers.AppHelper
import com.velreria.app.models.Venue
import com.velreria.app.views.cards.ExploreVenueCard
import com.velreria.app.views.map.VenueMarkerOptions
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
import com.google.android.gms.maps.LocationSource
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.patloew.rxlocation.RxLocation
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import timber.log.Timber

class VenuesMapFragment : BaseFragment(), OnMapReadyCallback, OnMarkerClickListener {
    /**
     * Bound by ButterKnife in onCreateView, so it must not be used before that call.
     */
    @BindView(R.id.map_venue_pager)
    lateinit var mapVenuePager: ViewPager

    /**
     * Resolved on first use in onCreateView, after inflation has added the child map fragment; the
     * cast throws if R.id.map holds no SupportMapFragment.
     */
    private val mapFragment: SupportMapFragment by lazy {
        childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
    }

    /**
     * requireContext throws if this is first touched while the fragment is detached.
     */
    private val rxLocation: RxLocation by lazy {
        RxLocation(requireContext())
    }

    /**
     * Dot marks unselected venues and pin the selected one; both are assigned in onMapReady,
     * before any non-null marker can exist.
     */
    lateinit var mapDotBitmap: BitmapDescriptor
    lateinit var mapPinBitmap: BitmapDescriptor

    /**
     * The marker now showing the pin; null means none is focused, which lets addMarkers and
     * onMapReady focus the first entry.
     */
    private var selectedMarker: Marker? = null
    /**
     * Null until onMapReady, so createMarker returns null and moveCamera does nothing until then.
     */
    private var map: GoogleMap? = null

    private lateinit var mapPagerAdapter: MapPagerAdapter

    /**
     * Kept in insertion order, and that order is the pager order. New venues are only appended,
     * and clearMarkers is the only thing that removes them. A venue that arrives before onMapReady
     * has no marker yet; onMapReady adds it.
     */
    val venueMarkers = ArrayList<Pair<Venue, Marker?>>()

    /**
     * Before the map is ready this yields null, and the stored pair keeps a null marker that
     * onMapReady fills in later.
     */
    private fun createMarker(venue: Venue): Marker? = map?.let { map ->
        val options = VenueMarkerOptions.create(venue, mapDotBitmap)
                .anchor(0.5f, 0.5f)

        // The marker tag holds the venue id
        map.addMarker(options).apply {
            // onMarkerClick casts this back to Long and matches it against venue ids to find the
            // page.
            tag = venue.id
        }
    }

    /**
     * The first batch is stored as given, duplicates included. Later batches skip ids already in
     * the list, so with ids 1,2 stored and 2,3 arriving, only 3 is appended at the end.
     */
    private fun addMarkers(venues: List<Venue>) {
        if (venueMarkers.size == 0) {
            venues.forEach { venue ->
                venueMarkers.add(venue to createMarker(venue))
            }
        } else {
            venues.forEach { venue ->
                if (venueMarkers.any { it.first.id == venue.id }) {
                    // Skips only this venue, not the rest of the batch.
                    return@forEach
                }

                venueMarkers.add(venue to createMarker(venue))
            }
        }

        // Focuses the list's first entry, which may come from an earlier batch, without animation;
        // a null marker there only clears the selection.
        if (selectedMarker == null && venues.isNotEmpty()) {
            focusMarker(venueMarkers.first().second, false)
        }
    }

    private fun clearMarkers() {
        venueMarkers.forEach { (_, marker) ->
            marker?.remove()
        }

        venueMarkers.clear()

        // With a null marker this only resets selectedMarker, so the next addMarkers focuses its
        // first venue again.
        focusMarker(null)
    }

    /**
     * Runs on each onCreateView, so a recreated view gets a fresh adapter and no selection.
     */
    private fun setupPager() {
        selectedMarker = null

        mapPagerAdapter = MapPagerAdapter(childFragmentManager)
        mapVenuePager.adapter = mapPagerAdapter

        mapVenuePager.pageMargin = AppHelper.dpToPx(8, resources)

        mapVenuePager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Focus follows the page only once scrolling starts settling, not while a finger
                // is still dragging.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    val position = mapVenuePager.currentItem

                    // A page index past the end of the list clears the selection.
                    if (venueMarkers.size > position) {
                        focusMarker(venueMarkers[position].second)
                    } else {
                        focusMarker(null)
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        })
    }

    /**
     * A null marker only clears the selection. Otherwise the previous marker goes back to a
     * centred dot, and this one becomes a pin anchored near its bottom. The camera then stays put
     * if the point lies inside the map area, which is inset by 16dp and excludes the pager, and
     * zoom is within 15 to 18. At zoom 12 it recentres at 15; at zoom 16 with the marker off-area,
     * it pans and keeps zoom 16.
     */
    private fun focusMarker(marker: Marker?, animate: Boolean = true) {
        if (marker == null) {
            selectedMarker = null
            return
        }

        selectedMarker?.apply {
            setAnchor(.5f, .5f)
            setIcon(mapDotBitmap)
        }

        marker.apply {
            setAnchor(.5f, .91f)
            setIcon(mapPinBitmap)
        }

        selectedMarker = marker

        // These early returns come after the icon swap, so icons change even when the camera
        // cannot move yet.
        val mapView = mapFragment.view ?: return
        val map = map ?: return
        val projection = map.projection ?: return
        val point = projection.toScreenLocation(marker.position) ?: return

        val padding = AppHelper.dpToPx(16, resources)

        val enterAnimationDuration = 1500

        val mapArea = Rect(mapView.left + padding,
                mapView.top + padding,
                mapView.right - padding,
                mapView.bottom - (padding + mapVenuePager.height))

        val zoom = map.cameraPosition.zoom

        // 0 makes moveCamera jump instantly, and 1500 animates for that many milliseconds.
        val animationDuration = if (animate) {
            enterAnimationDuration
        } else {
            0
        }

        when {
            mapArea.contains(point.x, point.y) -> when {
                zoom < 15f || zoom > 18f -> {
                    moveCamera(CameraUpdateFactory.newLatLngZoom(marker.position, 15f), animationDuration)
                }
            }
            else -> when {
                zoom < 15f || zoom > 18f -> moveCamera(CameraUpdateFactory.newLatLngZoom(marker.position, 15f), animationDuration)
                else -> moveCamera(CameraUpdateFactory.newLatLng(marker.position), animationDuration)
            }
        }
    }

    /**
     * A duration of 0 jumps directly, and any other value animates over that many milliseconds
     * with no callback.
     */
    private fun moveCamera(update: CameraUpdate, duration: Int) {
        map?.apply {
            when (duration) {
                0 -> moveCamera(update)
                else -> animateCamera(update, duration, null)
            }
        }
    }

    /**
     * Needs setupPager to have run first, because updateVenues touches the adapter and the pager.
     */
    fun readArguments() {
        val bundle = arguments

        if (bundle != null) {
            val venues = bundle.getParcelableArrayList<Venue>("venues")

            if (venues != null) {
                updateVenues(venues)
            }
        }
    }

    override fun onMapReady(map: GoogleMap) {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The location dot is shown only while this fragment is not hidden.
            map.isMyLocationEnabled = isHidden.not()

            map.setLocationSource(object : LocationSource {
                // activate clears this first, so at most one update stream feeds the listener;
                // deactivate stops it.
                private val disposables = CompositeDisposable()
                private val locationRequest = LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)

                @SuppressLint("MissingPermission")
                override fun activate(listener: LocationSource.OnLocationChangedListener) {
                    disposables.clear()

                    val locationSubscription = rxLocation.location()
                            .updates(locationRequest)
                            .`as`(AutoDispose.autoDisposable<Location>(AndroidLifecycleScopeProvider.from(this@VenuesMapFragment, Lifecycle.Event.ON_DESTROY)))
                            .subscribeWith(object : DisposableObserver<Location>() {
                                override fun onNext(location: Location) {
                                    listener.onLocationChanged(location)
                                }

                                // The error is only logged; the stream ends and is not restarted
                                // until the next activate.
                                override fun onError(e: Throwable) {
                                    Timber.e(e)
                                }

                                override fun onComplete() {
                                }
                            })

                    disposables.add(locationSubscription)
                }

                override fun deactivate() {
                    disposables.clear()
                }
            })
        }

        val uiSettings = map.uiSettings

        uiSettings.isMyLocationButtonEnabled = true
        uiSettings.isCompassEnabled = true

        map.setOnMarkerClickListener(this)

        // Bottom padding of 90dp shifts the map controls and camera centre above the pager strip.
        map.setPadding(0, 0, 0, AppHelper.dpToPx(90, resources))

        this.map = map

        // The bitmaps must exist before the markers are made, because createMarker and
        // focusMarker use them.
        mapDotBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_dot)
        mapPinBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_pin)

        // The venues that came before the map (arguments, a loaded page) get their markers now.
        venueMarkers.forEachIndexed { i, (venue, marker) ->
            if (marker == null) venueMarkers[i] = venue to createMarker(venue)
        }
        // Focuses the first venue without animation if none was selected before the map existed.
        if (selectedMarker == null) venueMarkers.firstOrNull()?.let { focusMarker(it.second, false) }
    }

    /**
     * Replaces every venue: it removes old markers, adds the new ones, refreshes the pages, then
     * scrolls back to the first page.
     */
    fun setVenues(venues: List<Venue>) {
        clearMarkers()
        addMarkers(venues)
        mapPagerAdapter.notifyDataSetChanged()

        mapVenuePager.setCurrentItem(0, true)
    }

    /**
     * With an empty list this is setVenues; otherwise it appends only unseen ids and still returns
     * to page 0.
     */
    fun updateVenues(venues: List<Venue>) {
        if (venueMarkers.size == 0) {
            setVenues(venues)
        } else {
            addMarkers(venues)
            mapPagerAdapter.notifyDataSetChanged()

            mapVenuePager.setCurrentItem(0, true)
        }
    }

    /**
     * Order matters: binding precedes every use of the pager, and the map callback may arrive
     * later than readArguments.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_map_venues, container, false)
        ButterKnife.bind(this, view)

        mapFragment.getMapAsync(this)

        setupPager()
        readArguments()

        return view
    }

    /**
     * Does nothing before onMapReady or while detached; on hide it turns off the location dot.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        map?.apply {
            context?.apply {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    isMyLocationEnabled = hidden.not()
                }

                // On show, refocuses the marker of the current page with animation.
                if (!hidden) {
                    venueMarkers.getOrNull(mapVenuePager.currentItem)?.apply {
                        focusMarker(second)
                    }
                }
            }
        }
    }

    /**
     * Returning true consumes the tap, which suppresses the map's default handling of it. A tap on
     * the already-pinned marker changes nothing; any other tap pages to that venue and focuses it.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        val markerId = marker.tag as Long
        val selectedId = selectedMarker?.tag as Long?

        if (markerId == selectedId) {
            return true
        }

        val position = venueMarkers.indexOfFirst { it.first.id == markerId }
        mapVenuePager.setCurrentItem(position, true)
        focusMarker(marker)

        return true
    }

    /**
     * Uses venue ids as item ids, so FragmentPagerAdapter reuses the card fragment for an id it
     * has already built. POSITION_NONE makes each notifyDataSetChanged re-place every page.
     */
    private inner class MapPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return VenueCardFragment.newInstance(venueMarkers[position].first)
        }

        override fun getCount(): Int {
            return venueMarkers.size
        }

        override fun getItemId(position: Int): Long {
            return venueMarkers[position].first.id
        }

        override fun getItemPosition(item: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    /**
     * The venue lives only in a field set by newInstance, not in arguments; when it is null, the
     * card stays unbound and has no click handler.
     */
    class VenueCardFragment : Fragment() {
        private var venue: Venue? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val view = inflater.inflate(R.layout.fragment_map_venue, container, false)
            val card = view.findViewById<ExploreVenueCard>(R.id.card_venue)

            venue?.apply {
                card.setVenueAndBind(this)
                card.setOnClickListener(CardClickListener(this, this@VenueCardFragment, card))
            }

            return view
        }

        fun setVenue(venue: Venue?) {
            this.venue = venue
        }

        companion object Factory {
            fun newInstance(venue: Venue): VenueCardFragment {
                return VenueCardFragment().apply {
                    setVenue(venue)
                }
            }
        }
    }

    companion object Factory {
        fun newInstance(): VenuesMapFragment {
            return VenuesMapFragment()
        }

        /**
         * The list is stored under "venues", which readArguments reads in onCreateView.
         */
        fun newInstanceWithVenues(venues: ArrayList<Venue>): VenuesMapFragment {
            return VenuesMapFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("venues", venues)
                }
            }
        }
    }
}
