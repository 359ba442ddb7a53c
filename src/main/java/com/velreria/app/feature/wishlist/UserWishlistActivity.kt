/*
 * Shows a user's wishlist venues as a list, with a map view that can be switched in, filtered by
 * category, by neighbourhood or by current location. onCreate takes the user and any starting
 * filters from the intent, or takes the owner from Global for deep links. It then sets up the
 * filter bar and attaches or reuses the two fragments by tag. The filter dialogs call back into
 * the activity, which updates the shared filter fields and button labels, reloads the list
 * fragment and logs a view event. The list fragment pulls pages through loadVenues3, which queries
 * the wishlist API with the current filters and copies each page into the map fragment.
 */
package com.velreria.app.feature.wishlist

import javax.inject.Inject

import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.R
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.BoxApi
import com.velreria.app.dialog.ExploreCategoryDialog
import com.velreria.app.dialog.ExploreNeighbourhoodDialog
import com.velreria.app.dialog.WishlistCategoryDialog
import com.velreria.app.dialog.WishlistNeighbourhoodDialog
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.deeplink.WebDeepLink
import com.velreria.app.fragments.VenuesMapFragment
import com.velreria.app.helpers.AppHelper
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.location.LocationHelper
import com.velreria.app.models.Category
import com.velreria.app.models.Neighbourhood
import com.velreria.app.models.PermissionResolution
import com.velreria.app.models.User
import com.velreria.app.models.Venue
import com.velreria.app.views.FilterBar
import com.google.android.material.appbar.AppBarLayout
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

@WebDeepLink
class UserWishlistActivity : BaseActivity(), VenueListFragment.VenueSource, ExploreCategoryDialog.ExploreCategoryCallbacks,
    WishlistCategoryDialog.CategoryLoader, ExploreNeighbourhoodDialog.ExploreNeighbourhoodCallbacks,
    WishlistNeighbourhoodDialog.NeighbourhoodLoader {
    @BindView(R.id.appBarLayout)
    lateinit var appbar: AppBarLayout
    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.filters_bar)
    lateinit var filtersBar: FilterBar
    /**
     * Every API call uses user.id, so onCreate must set this before either fragment loads venues.
     */
    lateinit var user: User
    /**
     * Found by tag or created in onCreate; it starts hidden and only becomes visible through the
     * map menu item.
     */
    private var mapFragment: VenuesMapFragment? = null
    private var listFragment: VenueListFragment? = null
    private var category: Category? = null
    lateinit var categoriesBtn: TextView
    /**
     * True while a category filter is active; set by onCategoryPicked, cleared by
     * onCategoryFilterCleared, and also set in loadVenues3 when the category came from the intent.
     */
    private var categorySelected: Boolean = false
    private var neighbourhood: Neighbourhood? = null
    lateinit var neighbourhoodsBtn: TextView
    private var neighbourhoodSelected: Boolean = false
    /**
     * Location mode and a neighbourhood filter exclude each other: choosing current location
     * clears the neighbourhood, and picking or clearing a neighbourhood turns location mode off.
     */
    private var useLocation: Boolean = false
    /**
     * Null until onCreateOptionsMenu runs, which can happen after the first venue load, so every
     * use goes through setMapMenuVisible.
     */
    private var mapMenuItem: MenuItem? = null
    private var source: String? = null
    /**
     * Despite its name, onCreate fills this with the lowercased name of Global's city, and it is
     * only passed to analytics.
     */
    private var ownerName: String? = null
    @Inject lateinit var userAPI: BoxApi
    @Inject lateinit var schedulerProvider: SchedulerProvider
    @Inject lateinit var locationHelper: LocationHelper
    @Inject lateinit var analyticsHelper: AnalyticsHelper

    override fun isLocationFilterSet(): Boolean {
        return this.useLocation
    }

    override fun isNeighbourhoodFilterSet(): Boolean {
        return this.neighbourhoodSelected
    }

    /**
     * Sends a snapshot of the current filter state, so each filter callback calls it only after
     * updating its fields.
     */
    private fun logWishlistView() {
        AnalyticsEvents.trackWishlistViewed(analyticsHelper, user.id, ownerName, category, neighbourhood, useLocation, source)
    }

    private fun setMapMenuVisible(visible: Boolean) {
        if (this.mapMenuItem != null) {
            this.mapMenuItem!!.setVisible(visible)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activities_filter_bar)
        ButterKnife.bind(this)
        val intent = intent
        // Deep links use the owner stored in Global (the !! throws if there is none) and keep the
        // default, empty filters.
        val isDeepLink = intent.getBooleanExtra("is_deep_link_flag", false)
        if (isDeepLink) {
            val global = Global.with(this@UserWishlistActivity)
            this.user = global.owner!!
            this.source = intent.getStringExtra("source")
        } else {
            val user = intent.getParcelableExtra("user") as User?
            if (user == null) {
                finish()
                return
            }
            this.user = user
            this.source = intent.getStringExtra("source")
            // These optional starting filters only change state here; their button labels are
            // applied later in loadVenues3.
            this.category = intent.getParcelableExtra("category")
            this.neighbourhood = intent.getParcelableExtra("neighbourhood")
            this.useLocation = intent.getBooleanExtra("location", false)

        }
        setSupportActionBar(this.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setTitle(R.string.wishlist)
        }
        this.toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@UserWishlistActivity.onBackPressed()
            }
        })
        // Must run before any venue load, because loadVenues3 and the filter callbacks write to
        // the lateinit buttons created here.
        setupFilterBar()
        // Set before the first logWishlistView so the event carries the city name.
        this.ownerName = Global.with(this).city.name.lowercase()
        logWishlistView()
        var fragment: Fragment?
        val transaction = supportFragmentManager.beginTransaction()
        // Reusing fragments found by tag after recreation avoids adding a second copy; in both
        // branches the map ends hidden and the list shown.
        fragment = supportFragmentManager.findFragmentByTag(mapFragmentTag)
        if (fragment is VenuesMapFragment) {
            this.mapFragment = fragment
            transaction.hide(fragment)
        } else {
            this.mapFragment = VenuesMapFragment.newInstance()
            transaction.add(R.id.fragment_content, this.mapFragment!!, mapFragmentTag)
            transaction.hide(this.mapFragment!!)
        }
        fragment = supportFragmentManager.findFragmentByTag(listFragmentTag)
        when (fragment) {
            is VenueListFragment -> {
                this.listFragment = fragment
                transaction.show(this.listFragment!!)
            }
            else -> {
                this.listFragment = VenueListFragment.newInstance()
                transaction.add(R.id.fragment_content, this.listFragment!!, listFragmentTag)
            }
        }
        transaction.commitAllowingStateLoss()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.user_wishlist, menu)
        this.mapMenuItem = menu.findItem(R.id.map)
        return true
    }

    /**
     * Swaps which fragment is visible: a hidden list is shown and the map hidden, otherwise the
     * reverse, and the icon changes to match. It does nothing while listFragment is null, and it
     * returns true for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.map -> {
                if (this.listFragment != null) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.setCustomAnimations(R.anim.fragment_tab_fade_in, R.anim.fragment_tab_fade_out)
                    if (this.listFragment!!.isHidden) {
                        transaction.show(this.listFragment!!)
                        if (this.mapFragment != null) {
                            transaction.hide(this.mapFragment!!)
                        }
                        item.setIcon(2131231298)
                    } else {
                        if (this.mapFragment != null) {
                            transaction.show(this.mapFragment!!)
                        }
                        transaction.hide(this.listFragment!!)
                        item.setIcon(R.drawable.ic_ab_toggle_list)
                    }
                    transaction.commitAllowingStateLoss()
                }
            }
        }
        return true
    }

    private fun setupFilterBar() {
        // The filter bar's button at index 1 acts as the neighbourhood or location filter, and
        // index 0 as the category filter.
        this.neighbourhoodsBtn = this.filtersBar.getButton(1)
        this.neighbourhoodsBtn.setText(R.string.text_neighbourhoods)
        this.neighbourhoodsBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@UserWishlistActivity.showFilterDialog("WISHLIST_NEIGHBOURHOOD_TAG")
                AnalyticsEvents.trackNeighbourhoodFilterClicked(analyticsHelper)
            }
        })
        this.categoriesBtn = this.filtersBar.getButton(0)
        this.categoriesBtn.setText(R.string.text_categories)
        this.categoriesBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@UserWishlistActivity.showFilterDialog("WISHLIST_CATEGORY_TAG")
                AnalyticsEvents.trackCategoryFilterClicked(analyticsHelper)
            }
        })
    }

    /**
     * Asks for location permission. Only a grant switches to location mode, which drops any
     * neighbourhood filter, restyles the button, reloads the list and logs the view. A denial
     * changes nothing, and errors are only logged.
     */
    override fun onCurrentLocationSelected() {
        this.locationHelper.requestPermission().subscribeWith(object : io.reactivex.observers.DisposableSingleObserver<Boolean>() {
            override fun onSuccess(granted: Boolean) {
                if (granted) {
                    this@UserWishlistActivity.useLocation = true
                    this@UserWishlistActivity.neighbourhood = null
                    this@UserWishlistActivity.neighbourhoodSelected = false
                    this@UserWishlistActivity.showCurrentLocationButton()
                    if (this@UserWishlistActivity.listFragment != null) {
                        this@UserWishlistActivity.listFragment!!.reload()
                    }
                    this@UserWishlistActivity.logWishlistView()
                }
            }

            override fun onError(e: Throwable) {
                Timber.e(e)
            }
        })
    }

    /**
     * Marks location mode on the neighbourhood button with blue text, a tinted drawable on the
     * left and the drop-down arrow on the right; onNeighbourhoodFilterCleared restores the black,
     * arrow-only look.
     */
    private fun showCurrentLocationButton() {
        this.neighbourhoodsBtn.setText(getString(R.string.current_location))
        this.neighbourhoodsBtn.setTextColor(ContextCompat.getColor(this,
            R.color.material_blue_500))
        val locationDrawable = ContextCompat.getDrawable(this, 2131231310)
        AppHelper.tintDrawable(locationDrawable)
        val arrowDropDownDrawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_drop_down)
        this.neighbourhoodsBtn.setCompoundDrawablesWithIntrinsicBounds(locationDrawable, null as Drawable?, arrowDropDownDrawable, null as Drawable?)
    }

    /**
     * Removes any fragment already attached under the tag and commits that before showing a new
     * dialog, so only one dialog of each kind is attached. Tags match case-insensitively, and an
     * unknown tag only removes.
     */
    private fun showFilterDialog(fragTag: String) {
        val fragment: Fragment?
        val transaction = supportFragmentManager.beginTransaction()
        fragment = supportFragmentManager.findFragmentByTag(fragTag)
        if (fragment != null) {
            transaction.remove(fragment)
        }
        transaction.commit()
        if (fragTag.equals("WISHLIST_CATEGORY_TAG", ignoreCase = true)) {
            // Passing the activity twice makes it both the callback for picks and the loader whose
            // fetchCategories supplies the dialog's pages.
            WishlistCategoryDialog.newInstance(this, this).show(supportFragmentManager, "WISHLIST_CATEGORY_TAG")
        } else {
            if (fragTag.equals("WISHLIST_NEIGHBOURHOOD_TAG", ignoreCase = true)) {
                WishlistNeighbourhoodDialog.newInstance(this, this).show(supportFragmentManager, "WISHLIST_NEIGHBOURHOOD_TAG")
            }
        }
    }

    /**
     * Stores the choice first so that the reload, which calls loadVenues3, queries with the new
     * category id.
     */
    override fun onCategoryPicked(category: Category) {
        this.category = category
        this.categorySelected = true
        if (this.listFragment != null) {
            this.listFragment!!.reload()
        }
        this.categoriesBtn.setText(category.name)
        logWishlistView()
    }

    /**
     * Picking a neighbourhood turns location mode off, so the next load sends the neighbourhood id
     * and no location.
     */
    override fun onNeighbourhoodPicked(neighbourhood: Neighbourhood) {
        this.neighbourhood = neighbourhood
        this.neighbourhoodSelected = true
        this.useLocation = false
        if (this.listFragment != null) {
            this.listFragment!!.reload()
        }
        this.neighbourhoodsBtn.setText(neighbourhood.name)
        logWishlistView()
    }

    override fun onCategoryFilterCleared() {
        this.category = null
        this.categorySelected = false
        if (this.listFragment != null) {
            this.listFragment!!.reload()
        }
        this.categoriesBtn.setText(getString(R.string.text_categories))
        logWishlistView()
    }

    /**
     * Besides dropping the neighbourhood, this leaves location mode and restores the button's
     * plain label, black text and arrow-only icons.
     */
    override fun onNeighbourhoodFilterCleared() {
        this.neighbourhood = null
        this.neighbourhoodSelected = false
        if (this.listFragment != null) {
            this.listFragment!!.reload()
        }
        this.neighbourhoodsBtn.setText(getString(R.string.text_neighbourhoods))
        this.useLocation = false
        this.neighbourhoodsBtn.setTextColor(ContextCompat.getColor(this,
            R.color.black))
        this.neighbourhoodsBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0)
        logWishlistView()
    }

    /**
     * Only the category flag is consulted here.
     */
    override fun shouldShowClearFilter(): Boolean {
        return this.categorySelected
    }

    /**
     * Pages through the categories present in this user's wishlist, starting after the given
     * position and returning at most limit items.
     */
    override fun fetchCategories(after: Int, limit: Int): Single<List<Category>> {
        return this.userAPI.getWishlistCategories(this.user.id, after, limit)
    }

    override fun fetchNeighbourhoods(after: Int, limit: Int): Single<List<Neighbourhood>> {
        return this.userAPI.getWishlistNeighbourhoods(this.user.id, after, limit)
    }

    /**
     * Builds one page of venues. With offset 0, size 20, permission granted, updates enabled and
     * useLocation true, the request carries the formatted current location along with any category
     * and neighbourhood ids. If any of those three is false, a Location with an empty provider
     * stands in, and the request's location is null. The first page replaces the map's venues, and
     * later pages are passed to updateVenues.
     */
    override fun loadVenues3(offset: Int, size: Int): Single<List<Venue>> {
        val venues = this.locationHelper.checkLocationPermission()
            .flatMapMaybe(object : Function<PermissionResolution, MaybeSource<out Location>> {
                override fun apply(resolution: PermissionResolution): MaybeSource<out Location> {
                    // Destructures the first two components of PermissionResolution as
                    // hasPermission and updateEnabled.
                    val (hasPermission, updateEnabled) = resolution
                    // If currentLocation completes without a value, flatMapSingle signals
                    // NoSuchElementException, which reaches doOnError.
                    return if (hasPermission && updateEnabled && useLocation) this@UserWishlistActivity.locationHelper.currentLocation() else Maybe.just(Location(""))
                }
            })
            .flatMapSingle(object : Function<Location, SingleSource<out List<Venue>>> {
                override fun apply(location: Location): SingleSource<out List<Venue>> {
                    // An empty provider marks the placeholder used when the current location is not in use
                    if (TextUtils.isEmpty(location.provider)) {
                        // On every load outside location mode, the labels and selection flags are
                        // synced from the fields, which is how filters passed in the intent appear
                        // on the buttons.
                        if (category != null) {
                            this@UserWishlistActivity.categoriesBtn.setText(category!!.name)
                            categorySelected = true
                        }
                        if (neighbourhood != null) {
                            this@UserWishlistActivity.neighbourhoodsBtn.setText(neighbourhood!!.name)
                            this@UserWishlistActivity.neighbourhoodsBtn.setTextColor(ContextCompat.getColor(this@UserWishlistActivity,
                                R.color.black))
                            this@UserWishlistActivity.neighbourhoodsBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0)
                            neighbourhoodSelected = true
                        }
                    }
                    // Each unset filter is sent as null; for example, a category with no
                    // neighbourhood outside location mode sends only the category id.
                    return this@UserWishlistActivity.userAPI.getWishlistVenues(user.id, offset, size, if (category == null) null else category!!.id, if (neighbourhood == null) null else neighbourhood!!.id, if (TextUtils.isEmpty(location.provider)) null else AppHelper.formatLocation(location)).subscribeOn(this@UserWishlistActivity.schedulerProvider.io()).observeOn(this@UserWishlistActivity.schedulerProvider.ui())
                }
            })
            .doOnSubscribe(object : Consumer<Disposable> {
                override fun accept(disposable: Disposable) {
                    // The item stays visible unless the map reports an empty marker list; a null
                    // fragment or null marker list compares as null != 0 and counts as visible.
                    setMapMenuVisible(mapFragment?.venueMarkers?.size != 0)
                }
            })
            .doAfterTerminate(object : Action {
                override fun run() {
                    // Runs again after success or error, so the item reflects the markers after
                    // setVenues or updateVenues.
                    setMapMenuVisible(mapFragment?.venueMarkers?.size != 0)
                }
            })
            .doOnSuccess(object : Consumer<List<Venue>> {
                override fun accept(venues: List<Venue>) {
                    // Offset 0 means the first page, so the map replaces its venues instead of
                    // adding to them.
                    if (offset == 0) {
                        if (mapFragment != null) {
                            mapFragment!!.setVenues(venues)
                        }
                    } else {
                        if (mapFragment != null) {
                            mapFragment!!.updateVenues(venues)
                        }
                    }
                }
            })
            .doOnError(object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    // On failure the map still gets an update, with an empty list.
                    if (mapFragment != null) {
                        mapFragment!!.updateVenues(ArrayList<Venue>())
                    }
                }
            })
        // The list subscribes on io; the filter buttons and the map item change on the main thread
        return venues.subscribeOn(this.schedulerProvider.ui())
    }

    companion object {
        /**
         * The fixed prefix plus the class's simple name gives each fragment a stable tag, which
         * onCreate uses to find the same fragment after recreation.
         */
        private val listFragmentTag = "2131296762@" + VenueListFragment::class.java.simpleName
        private val mapFragmentTag = "2131296762@" + VenuesMapFragment::class.java.simpleName
    }
}
