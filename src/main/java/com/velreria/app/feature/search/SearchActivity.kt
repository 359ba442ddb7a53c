/*
 * Drives venue search: text typed in the search view passes through a debounced stream that shows
 * suggestions for empty text, cached or fetched autocomplete for partial text, and venue results
 * on submit. All result screens are fragments in one container, added once in onCreate and then
 * swapped by show and hide, with currentFragment tracking the visible one and the menu and share
 * card following it. Filters, the selected search and the query live in FilterState and become
 * request parameters when the venue fragment calls back into loadVenues, which also resolves the
 * location and feeds the map fragment. Submitted queries go on an in-memory stack for
 * onBackPressed, and recent searches persist through the preference store; deep links fill in
 * filters and the query before the first submission.
 */
package com.velreria.app.feature.search

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.R
import com.velreria.app.dagger2.networking.LinksShareUrl
import com.velreria.app.dagger2.networking.VenueResource
import com.velreria.app.data.dao.CategoryDao
import com.velreria.app.data.dao.NeighbourhoodDao
import com.velreria.app.data.mapper.VenueMapper
import com.velreria.app.data.marketing.MarketingRepository
import com.velreria.app.data.retrofit.JsonApiClient
import com.velreria.app.data.retrofit.SearchAPI
import com.velreria.app.feature.ActivityHelper
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.RecyclerBinder
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.analytics.beyond.BeyondAnalytics
import com.velreria.app.feature.applaunch.MainActivity
import com.velreria.app.feature.deeplink.WebDeepLink
import com.velreria.app.feature.explainpermission.ExplainPermissionActivity
import com.velreria.app.feature.marketing.popup.InboxRequests
import com.velreria.app.feature.search.autocomplete.AutocompleteFragment
import com.velreria.app.feature.search.results.SearchResultsFragment
import com.velreria.app.feature.search.suggestions.SuggestionsFragment
import com.velreria.app.feature.search.user.SearchUserActivity
import com.velreria.app.feature.venue.page.VenueActivity
import com.velreria.app.fragments.FiltersDialogFragment
import com.velreria.app.fragments.VenuesMapFragment
import com.velreria.app.helpers.AppHelper
import com.velreria.app.helpers.PreferenceStore
import com.velreria.app.helpers.location.LocationHelper
import com.velreria.app.models.Category
import com.velreria.app.models.Neighbourhood
import com.velreria.app.models.PopularSuggestedPayload
import com.velreria.app.models.Search
import com.velreria.app.models.Venue
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView
import com.jakewharton.rxbinding2.support.v7.widget.SearchViewQueryTextEvent
import com.squareup.moshi.Moshi
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import moe.banana.jsonapi2.Resource
import moe.banana.jsonapi2.ResourceIdentifier
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import rx_activity_result2.RxActivityResult
import timber.log.Timber

/**
 * Acts as the venue fragment's data source through loadVenues and receives the filters dialog's
 * result through onFiltersApplied.
 */
@WebDeepLink
class SearchActivity : BaseActivity(), SearchVenueFragment.VenueSearchFragmentListener,
    FiltersDialogFragment.FiltersListener {
    /**
     * Supplies autocomplete and popular/suggested lists; venue searches go through jsonAPI
     * instead.
     */
    @Inject
    lateinit var searchAPI: SearchAPI
    @Inject
    lateinit var jsonAPI: JsonApiClient

    @Inject
    lateinit var categoryDao: CategoryDao
    @Inject
    lateinit var neighbourhoodDao: NeighbourhoodDao
    @Inject
    lateinit var schedulerProvider: SchedulerProvider
    @Inject
    lateinit var locationHelper: LocationHelper

    private var findUserItem: MenuItem? = null
    private var mapItem: MenuItem? = null
    private var filterItem: MenuItem? = null
    private var filterCountItem: MenuItem? = null
    private var filterCountView: TextView? = null

    private var filtersFragment: FiltersDialogFragment? = null

    /**
     * Location sent for pages after the first (offset above zero) in loadVenues; the first page
     * resolves a fresh location instead.
     */
    @Inject
    lateinit var currentLocation: Location

    @BindView(R.id.search_view)
    lateinit var mSearchView: SearchView
    @Inject
    lateinit var analyticsHelper: AnalyticsHelper
    @Inject
    lateinit var mPreferenceStore: PreferenceStore
    @Inject
    lateinit var marketingRepository: MarketingRepository
    @Inject
    lateinit var moshi: Moshi

    /**
     * The fragment now shown in the results container; the next switch hides whatever this points
     * to, so it must be updated after every show.
     */
    private var currentFragment: Fragment? = null


    @BindView(R.id.share_result)
    lateinit var shareResultButton: CardView
    /**
     * Size of the last autocomplete list shown, reported in selection analytics; venue results do
     * not change it.
     */
    var resultCount = 0
        private set

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar
    /**
     * True while venue results are shown; it decides which menu items are visible through
     * setSearchActive.
     */
    private var searchActive = false
    /**
     * Text of the last submitted search or deep link q, which updateVenueQuery and loadVenues
     * send; it can differ from the search view text while the user is typing.
     */
    var query = ""
        private set
    /**
     * Share URL taken from the last venue response's links; emptied when a venue request starts,
     * and the share card stays hidden while it is empty.
     */
    var shareQuery = ""


    /**
     * Keeps at most three recent searches, newest first, and writes them to the preference store.
     * Example: history [String "Pizza", Nearby "x", String "Sushi"] plus User Input " pizza "
     * becomes type String, matches the first entry by type and trimmed case-insensitive title, and
     * the result is [String " pizza ", Nearby "x", String "Sushi"]. The incoming object's type is
     * changed in place.
     */
    private fun addSearchHistory(search: Search) {
        when (search.type) {
            //don't allow backstack or Autocompletesearch to be included in search history
            "Backstack", "Assisted Search" -> return

            //convert user input to string
            "User Input" -> search.type = "String"
        }

        //clear existing search before adding
        for (mSearch in searchHistory) {
            // The trim drops spaces and control characters at both ends; a null title matches only
            // another null title.
            if (search.type == mSearch.type && search.title?.trim { it <= ' ' }?.toString().equals(
                    mSearch.title?.trim { it <= ' ' }?.toString(),
                    ignoreCase = true
                )
            ) {
                // The loop stops right after the removal, so the for-each iterator is not advanced
                // over the changed list.
                searchHistory.remove(mSearch)
                break
            }
        }

        searchHistory.add(0, search)
        // A fourth entry pushes out the oldest one at the end.
        if (searchHistory.size > 3) {
            searchHistory.removeAt(searchHistory.size - 1)
        }

        mPreferenceStore.setSearchHistory(searchHistory)
    }


    /**
     * True for any non-empty sort other than trending, ignoring case; the map must hold a String
     * under sort, which FilterState's init puts there.
     */
    private fun hasCustomSort() : Boolean {
        val `val` = filterState.filters["sort"] as String
        return !TextUtils.isEmpty(`val`) && !`val`.equals("trending", ignoreCase = true)
    }


    /**
     * Last location sent with a venue search; it starts with the package name as provider and zero
     * coordinates, so its provider is never empty, and loadVenues updates it in place.
     */
    private val defaultLocation: Location by lazy { Location(packageName) }
    /**
     * Autocomplete results keyed by lowercased query text, kept for the activity's lifetime.
     */
    private val searchCache = HashMap<String, List<Search>>()


    /**
     * A single filter state object; onFiltersApplied swaps its map, not the object.
     */
    private val filterState: FilterState = FilterState()
    inner class FilterState {

        // Keys used here: sort, price_from, price_to, distance_to, open_now (Boolean), category
        // (Category) and neighbourhood (Neighbourhood); values keep their typed form until
        // toQueryParams turns them into strings.
        var filters: HashMap<String, Any> = HashMap()
        // Search that the next venue request is tied to; built from query when the activity is
        // constructed, while query is still empty, and replaced on every selection, submission,
        // back step or deep link query.
        var currentSearch =
            Search("User Input", query)

        init {
            this.filters["sort"] = "trending"
        }

        // Builds the string parameters for searchVenues. Example: a String search with id 7 and
        // filters {sort=trending, open_now=true, category=Category id 3} give {string_id=7,
        // sort=trending, open_now=1, category_id=3}. Types not listed, such as Assisted Search or
        // Backstack, add no id key, and filter keys not matched below are dropped.
        fun toQueryParams(): HashMap<String, String> {
            val filters = HashMap<String, String>()

            when (this.currentSearch.type) {
                "Nearby", "String", "Promotions", "Trending", "Newly Opened", "User Input" -> {
                    // The key comes from the search type, e.g. type "Nearby" sends "nearby_id"
                    // and "Newly Opened" "newly_opened_id", with the search's id.
                    filters[currentSearch.type!!.lowercase(Locale.getDefault()).replace(' ', '_') + "_id"] =
                        this.currentSearch.id.toString()
                }
            }

            for ((key, value) in this.filters) {

                when (key) {
                    "price_from" -> filters["price_from"] = value.toString()
                    "price_to" -> filters["price_to"] = value.toString()
                    "distance_to" -> filters["distance_to"] = value.toString()
                    "open_now" -> filters["open_now"] = if (value as Boolean) "1" else "0"
                    "sort" -> filters["sort"] = value.toString()
                    "category" -> (value as? Category)?.let {
                        filters["category_id"] = it.id.toString()
                    }
                    "neighbourhood" -> (value as? Neighbourhood)?.let {
                        filters["area_id"] = it.id.toString()
                    }
                }
            }


            return filters
        }


    }

    /**
     * Loaded from the preference store on first use and then kept in memory; addSearchHistory
     * writes every change back.
     */
    private val searchHistory: MutableList<Search> by lazy { mPreferenceStore.getSearchHistory() }
    /**
     * Distinct submitted queries in submission order, read by onBackPressed; it lives only in
     * memory.
     */
    private val searchStack: ArrayList<String> by lazy { ArrayList<String>() }

    /**
     * Each fragment property first looks for a fragment already added under canonical class name,
     * "@" and the container id, so after recreation the restored instance is reused and only
     * otherwise is a new one created. The two list fragments get searchListener attached either
     * way.
     */
    private val suggestionsFragment: SuggestionsFragment by lazy {
        ((supportFragmentManager
            .findFragmentByTag(SuggestionsFragment::class.java.canonicalName + "@" + R.id.content_search_results) as? SuggestionsFragment)
            ?: SuggestionsFragment.newInstance()).apply { setListener(searchListener) }
    }
    private  val autocompleteFragment: AutocompleteFragment by lazy {


        ((supportFragmentManager
            .findFragmentByTag(AutocompleteFragment::class.java.canonicalName + "@" + R.id.content_search_results) as? AutocompleteFragment)
            ?: AutocompleteFragment.newInstance()).apply { setListener(searchListener) }
    }

    /**
     * No listener is set here; the activity itself implements the venue fragment's listener
     * interface.
     */
    private    val venueFragment: SearchVenueFragment by lazy {
        (supportFragmentManager
            .findFragmentByTag(SearchVenueFragment::class.java.canonicalName + "@" + R.id.content_search_results) as? SearchVenueFragment)
            ?: SearchVenueFragment.create()
    }

    private    val mapFragment: VenuesMapFragment by lazy {
        (supportFragmentManager
            .findFragmentByTag(VenuesMapFragment::class.java.canonicalName + "@" + R.id.content_search_results) as? VenuesMapFragment)
            ?: VenuesMapFragment.newInstance()
    }

    private    val filterFragment: SearchResultsFragment by lazy {
        (supportFragmentManager
            .findFragmentByTag(SearchResultsFragment::class.java.canonicalName + "@" + R.id.content_search_results) as? SearchResultsFragment)
            ?: SearchResultsFragment.newInstance()
    }


    /**
     * Holds only the current autocomplete or suggestions request; both loaders clear it first, so
     * a newer request disposes an older one and the older result is not delivered.
     */
    private val disposables = CompositeDisposable()


    /**
     * Shows the autocomplete fragment and fills it for q. The lowercased text is the cache key, so
     * "Pizza" and "pizza" share one entry; a hit is shown at once, while a miss empties the list
     * on subscribe and caches the reply. Empty text only switches fragments and sets the query.
     */
    private fun loadAutocomplete(q: String) {
        val `val` = q.lowercase(Locale.getDefault())
        RecyclerBinder.showFragment(
            supportFragmentManager, autocompleteFragment,
            currentFragment, R.id.content_search_results
        )
        currentFragment = autocompleteFragment

        autocompleteFragment.setQuery(q)

        if (!TextUtils.isEmpty(`val`)) {
            val cachedResult = searchCache[`val`]
            if (cachedResult != null) {
                disposables.clear()
                setAutocompleteResults(cachedResult)
            } else {
                disposables.clear()
                searchAPI
                    .autocomplete(`val`, 0, 10)
                    .observeOn(schedulerProvider.ui())
                    .doOnSubscribe { autocompleteFragment.setSearches(ArrayList()) }
                    .`as`(
                        AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(
                                this,
                                Lifecycle.Event.ON_DESTROY
                            )
                        )
                    )
                    .subscribeWith(object : DisposableSingleObserver<List<Search>>() {

                        override fun onSuccess(searches: List<Search>) {
                            setAutocompleteResults(searches)
                            // Cached only on success; errors are just logged, so the same text is
                            // requested again next time.
                            searchCache[`val`] = searches
                        }

                        override fun onError(e: Throwable) {
                            Timber.e(e)
                        }
                    })
                    .let { disposables.add(it) }
            }
        }
    }

    /**
     * Shows recent history from memory at once, then loads popular suggestions with the fragment's
     * loading flag set while the request runs.
     */
    private fun showSuggestions() {
        RecyclerBinder.showFragment(
            supportFragmentManager, suggestionsFragment,
            currentFragment, R.id.content_search_results
        )
        currentFragment = suggestionsFragment

        suggestionsFragment.setSearchHistory(searchHistory)

        disposables.clear()
        searchAPI
            .popularSuggested()
            .observeOn(schedulerProvider.ui())
            .doOnSubscribe { suggestionsFragment.isLoading = true }
            .doOnTerminate { suggestionsFragment.isLoading = false }
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(this)
                )
            )
            .subscribeWith(object : DisposableSingleObserver<PopularSuggestedPayload>() {

                override fun onSuccess(popularSuggestedPayload: PopularSuggestedPayload) {
                    suggestionsFragment.setPopularSuggested(popularSuggestedPayload)
                }

                override fun onError(e: Throwable) {
                    Timber.e(e)
                }
            })
            .let { disposables.add(it) }
    }

    /**
     * Returns to the results-filter fragment with focus and keyboard dismissed and the search
     * marked inactive; used when the location explanation screen does not return OK.
     */
    private fun resetSearch() {
        RecyclerBinder.showFragment(
            supportFragmentManager, filterFragment, currentFragment,
            R.id.content_search_results
        )
        currentFragment = filterFragment

        mSearchView.clearFocus()
        ActivityHelper.hideKeyboard(this)
        setSearchActive(false)
    }

    /**
     * The map toggle follows visible; the share card needs visible, a non-empty share URL and the
     * venue list on screen, so it stays hidden while the map is shown.
     */
    private fun updateShareButton(visible: Boolean) {
        mapItem?.setVisible(visible)
        shareResultButton.visibility =
            if (visible && shareQuery.isNotEmpty() && currentFragment === venueFragment) View.VISIBLE else View.GONE
    }

    /**
     * Switches to the venue list for the text now in the search view; source is only an analytics
     * label. The order matters: query is copied from the search view before updateVenueQuery sends
     * it, and the tag is cleared so the next plain submission counts as user input.
     */
    private fun showVenueResults(source: String) {
        RecyclerBinder.showFragment(
            supportFragmentManager, venueFragment,
            currentFragment, R.id.content_search_results
        )
        currentFragment = venueFragment

        mapItem?.setIcon(R.drawable.ic_map)

        setSearchActive(true)
        mSearchView.clearFocus()
        mSearchView.tag = null

        ActivityHelper.hideKeyboard(this)

        query = mSearchView.query.toString()

        AnalyticsEvents.trackSearch(
            analyticsHelper,
            mSearchView.query.toString(),
            source,
            "SearchActivity"
        )

        updateVenueQuery()
        AnalyticsEvents.trackVenueListShown(analyticsHelper)

        //push to stack to allow backstack
        if (searchStack.indexOf(query) == -1) {
            searchStack.add(query)
        }
        // Only searches with a title reach history; addSearchHistory itself drops Backstack and
        // Assisted Search types.
        filterState.currentSearch.title.let {
            if (!it.isNullOrEmpty()) addSearchHistory(filterState.currentSearch)
        }

    }

    /**
     * A null list leaves both the fragment and resultCount unchanged.
     */
    private fun setAutocompleteResults(searches: List<Search>?) {
        searches?.let {
            autocompleteFragment.setSearches(it)
            resultCount = it.size
        }
    }

    /**
     * With any active filters the plain filter icon gives way to the counter item showing the
     * count; with none, the plain icon returns.
     */
    private fun updateFilterMenu() {
        val filterCount = countActiveFilters()
        if (filterCount > 0) {
            filterItem?.setVisible(false)
            filterCountItem?.setVisible(true)
            filterCountView?.text = filterCount.toString()
        } else {
            filterItem?.setVisible(true)
            filterCountItem?.setVisible(false)
        }
    }

    /**
     * Does nothing until onCreateOptionsMenu has found the items. While inactive the user search
     * item shows and both filter items hide; while active, updateFilterMenu makes the final choice
     * between icon and counter.
     */
    private fun updateMenuVisibility() {
        if (mapItem == null) return

        updateShareButton(searchActive)

        findUserItem?.setVisible( !searchActive)

        filterItem?.setVisible(searchActive)
        filterCountItem?.setVisible(searchActive)
        if (searchActive) {
            if (!hasActiveFilters()) {
                filterCountItem?.setVisible(!searchActive)
            } else {
                filterItem?.setVisible(searchActive)
            }
            updateFilterMenu()
        }
    }

    /**
     * A custom sort alone counts as active even when countActiveFilters returns zero.
     */
    fun hasActiveFilters() = hasCustomSort() || countActiveFilters() > 0

    /**
     * Counts map entries, minus one for a non-empty sort of any value and one more when both price
     * bounds exist, so a price range counts once. Example: {sort=trending, price_from=10,
     * price_to=50, open_now=true} has 4 entries, 3 after the sort and 2 after the price pair.
     */
    private fun countActiveFilters(): Int {
        val filters = filterState.filters
        val sort = filters["sort"] as String
        var filterCount = filters.size
        if (filterCount == 0) return 0

        //reduce size if sort is custom/trending
        if ((hasCustomSort() ||
                    sort.equals("trending", ignoreCase = true))
        ) {
            filterCount--
        }

        //when price is changed price_from and price_to exists
        if (filters.containsKey("price_from") && filters.containsKey("price_to")) {
            //reduce filter size by 1
            filterCount--
        }
        return filterCount
    }

    /**
     * Called by the venue fragment for each page. The first page (offset 0) checks location
     * permission and takes the last known location only when both returned flags are true,
     * otherwise an empty-provider Location; later pages use currentLocation. The response fills
     * the map fragment and the share URL.
     */
    override fun loadVenues(reload: Boolean, offset: Int, limit: Int): Single<List<Resource>> {
        // If lastKnownLocation completes without a value, flatMapSingle signals
        // NoSuchElementException, which reaches doOnError below and clears the map.
        return (if (offset != 0) Maybe.just(
            currentLocation
        ) else locationHelper.checkLocationPermission().flatMapMaybe { result ->
            if (result.component1() && result.component2()) locationHelper.lastKnownLocation() else Maybe.just<Location>(
                Location("")
            )
        })
            .flatMapSingle { newLocation ->

                // a location within 10 m of the previous one reuses the previous one
                val distance = newLocation.distanceTo(defaultLocation)
                var temp = newLocation
                // A fix within 10 m of the last one reuses the stored location. No location (no
                // provider) stays none, whatever its distance.
                if (newLocation.provider.isEmpty()) {
                    // sent as no location below
                } else if (distance in 0.0f..10.0f) {
                    temp = defaultLocation
                } else {
                    // Example: a fix 40 m away is copied into defaultLocation and becomes the
                    // reference for the next comparison; one 6 m away leaves defaultLocation
                    // unchanged and its coordinates are sent again.
                    defaultLocation.set(newLocation)
                }
                // An empty provider is sent as a null location; the filters and the current search
                // id go as query parameters.
                jsonAPI
                    .searchVenues(
                        query, if (temp.provider.isEmpty()) null else AppHelper.formatLocation(
                            temp
                        ), filterState.toQueryParams(), offset,
                        limit
                    ).observeOn(schedulerProvider.ui())
            }
            .doOnSubscribe {
                // The share card and map toggle are refreshed from the map's marker count at start
                // and end; the share URL is then emptied until the response supplies a new one.
                updateShareButton(mapFragment.venueMarkers.size != 0)

                shareQuery = ""
            }
            .doAfterTerminate {
                updateShareButton(mapFragment.venueMarkers.size != 0)
            }
            .doOnSuccess { resources: List<Resource> ->

                val venues = resources.filterIsInstance<VenueResource>().map { venue ->
                    VenueMapper.map(venue, venue.id.toLong())
                }

                (resources.getOrNull(0) as? ResourceIdentifier)?.document?.links?.
                let { shareQuery = (it.get(moshi.adapter(LinksShareUrl::class.java)) as? LinksShareUrl)?.shareUrl?:"" }

                // shareQuery is read just before from the first resource's document links and
                // stays empty when no share link is found. Only venue resources become map venues;
                // the first page replaces the map's venues and later pages add to them.
                if (offset == 0) {
                    mapFragment.setVenues(venues)
                } else {
                    mapFragment.updateVenues(venues)
                }
            }
            .doOnError { mapFragment.setVenues(ArrayList()) }
    }

    /**
     * Resubmits the current search view text, which passes through the debounced stream and runs
     * showVenueResults again.
     */
    fun refreshSearchQuery() {
        mSearchView.setQuery(mSearchView.query, true)
    }

    fun trackVenuesShown() {
        AnalyticsEvents.trackVenueListShown(analyticsHelper)
    }

    /**
     * Same search event as showVenueResults, labelled with the home page as the screen.
     */
    fun trackSearchFromHome(source: String) {
        AnalyticsEvents.trackSearch(
            analyticsHelper,
            mSearchView.query.toString(),
            source,
            "Home Page"
        )
    }

    /**
     * Appends the given text to the search view text after a space, so "pizza" plus "open now"
     * gives "pizza open now", marks it Assisted Search so it stays out of history, and submits it
     * with source carried by the tag as the analytics label.
     */
    fun appendAssistedSearch(query: String?, source: String) {
        this.query = StringBuilder().append(mSearchView.query).append(' ').append(query).toString()
        filterState.currentSearch = Search("Assisted Search", this.query)
        mSearchView.tag = source
        mSearchView.setQuery(this.query, true)
    }

    /**
     * Results without data are ignored; request codes 1000 and 2000 carry a chosen category and
     * neighbourhood, passed to the filters dialog if one was opened.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }

        when (requestCode) {
            1000 -> if (resultCode == Activity.RESULT_OK) {
                filtersFragment?.setCategory(data.getParcelableExtra<Parcelable>("category") as? Category)
            }
            2000 -> if (resultCode == Activity.RESULT_OK) {
                filtersFragment?.setNeighbourhood(data.getParcelableExtra<Parcelable>("neighbourhood") as? Neighbourhood)
            }
        }
    }

    /**
     * Screens opened by a deep link or with a query extra leave directly. Otherwise back steps
     * through searchStack: empty leaves, one entry clears the text, and with more the last two
     * entries are removed and the earlier one resubmitted. Example: ["pizza", "sushi"] becomes []
     * and "pizza" is submitted, which showVenueResults pushes back, leaving ["pizza"].
     */
    override fun onBackPressed() {
        if (intent.getBooleanExtra("is_deep_link_flag", false)
            || intent.hasExtra("query")
        ) {
            super.onBackPressed()
        } else {
            val stackSize = searchStack.size
            if (stackSize == 0) {
                super.onBackPressed()
            } else if (stackSize == 1) {
                mSearchView.setQuery("", true)
                searchStack.clear()
            } else {
                val previousQuery = searchStack[searchStack.size - 1 - 1]

                searchStack.removeAt(searchStack.size - 1)
                searchStack.removeAt(searchStack.size - 1)

                filterState.currentSearch = Search("Backstack", query)
                // The tag becomes the analytics source of the resubmission, so it is not treated
                // as user input.
                mSearchView.tag = "on back pressed"

                mSearchView.setQuery(previousQuery, true)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without an auth token the launch activity is started and this screen closes before any
        // layout is set.
        mPreferenceStore.getAuthToken() ?: run {
            startActivity<MainActivity>()
            finish()
            return
        }

        setContentView(R.layout.activity_search)
        ButterKnife.bind(this)
        setSupportActionBar(toolbar)

        if (null != getSupportActionBar()) {
            getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
            ActivityHelper.setToolbarTitle(this, R.string.search)
        }

        // The tag carries the launch source to the first submission; an empty string makes it
        // count as user input.
        mSearchView.tag = intent.getStringExtra("source") ?: ""

        // A query extra becomes the initial User Input search; two exact values also log their own
        // analytics events.
        query = intent.getStringExtra("query")?.let {
            filterState.currentSearch =
                Search("User Input", it)
            when (it) {
                "Nearby" -> {
                    AnalyticsEvents.trackNearbySearch(
                        analyticsHelper
                    )
                }
                "Beyond" -> {
                    BeyondAnalytics.trackBeyondSearch(analyticsHelper)
                }
            }
            it
        } ?: ""

        Timber.i("Something: $query")


        // All result fragments share one container: suggestions is added or shown, and every other
        // fragment is added hidden or, if restored, hidden. Later switches only show and hide,
        // which keeps the tag lookups of the lazy properties valid.
        supportFragmentManager.beginTransaction().let{

            if (!suggestionsFragment.isAdded) {
                it.add(
                    R.id.content_search_results, suggestionsFragment,
                    RecyclerBinder.fragmentTag(suggestionsFragment, R.id.content_search_results)
                )
            } else {
                it.show(suggestionsFragment)
            }

            arrayOf<Fragment>(autocompleteFragment, venueFragment, mapFragment, filterFragment)
                .forEach {  fragment ->
                    when{
                        fragment.isAdded -> it.hide(fragment)
                        else ->
                            it.add(
                                R.id.content_search_results, fragment,
                                RecyclerBinder.fragmentTag(fragment, R.id.content_search_results)
                            )
                                .hide(fragment)
                    }
                }
            // Commits even after state was saved, accepting that this transaction may be lost on
            // restore.
            it.commitAllowingStateLoss()
        }

        if (intent.getBooleanExtra("is_deep_link_flag", false)) {

            // Query parameters of deep_link_uri become typed filters and the query; values that
            // fail to parse or match no stored category or neighbourhood are skipped, and for a
            // repeated name toMap keeps the last value. Example: ?q=ramen&price_from=2&open_now=1
            // sets query ramen, price_from 2 and open_now true.
            intent.getStringExtra("deep_link_uri")!!.let {  link ->
                link.toHttpUrlOrNull()?.let { uri ->
                    (0 until uri.querySize).map { index ->
                        uri.queryParameterName(index) to uri.queryParameterValue(index)
                    }.toMap().forEach { (key, value) ->
                        when (key) {
                            "distance_to" -> value?.toFloatOrNull()?.let {
                                filterState.filters["distance_to"] = it
                            }
                            "category_id" -> {
                                value?.toLongOrNull()?.let {
                                    categoryDao.getById(it)
                                }?.let {
                                    filterState.filters["category"] = it
                                }
                            }
                            "area_id" -> {
                                value?.toLongOrNull()?.let {
                                    neighbourhoodDao.getById(it)
                                }?.let {
                                    filterState.filters["neighbourhood"] = it
                                }
                            }
                            "sort" -> value?.let { filterState.filters["sort"] = it }


                            "open_now" -> {
                                // Any value other than 1, including a missing one, stores false.
                                filterState.filters["open_now"] =
                                    value == "1"
                            }
                            "price_from" -> {
                                value?.toIntOrNull()?.let {
                                    filterState.filters["price_from"] = it
                                }
                            }
                            "price_to" -> {
                                value?.toIntOrNull()?.let {
                                    filterState.filters["price_to"] = it
                                }
                            }
                            "q" -> value?.let { query = it }
                        }
                    }
                    // Logged only when the link parses as a URL.
                    AnalyticsEvents.trackDeepLinkSearch(
                        analyticsHelper,
                        query,
                        filterState.filters
                    )
                }
            }


        }

        // Text changes are debounced by 100 ms and handled on the UI scheduler. A submission
        // containing Nearby first opens the permission explanation screen; unless it returns OK,
        // the search resets and the event is dropped. concatMap keeps events in order and holds
        // later ones until that screen returns.
        ActivityHelper.setupSearchView(mSearchView)
        RxSearchView.queryTextChangeEvents(mSearchView)
            .debounce(100, TimeUnit.MILLISECONDS)
            .observeOn(schedulerProvider.ui())
            .concatMap { event ->
                if (event.isSubmitted && event.queryText().toString().contains("Nearby", ignoreCase = true)) {
                    AnalyticsEvents.trackNearbySearch(analyticsHelper)
                    RxActivityResult
                        .on(this)
                        .startIntent(intentFor<ExplainPermissionActivity>())
                        .concatMap {
                            if (it.resultCode() != Activity.RESULT_OK) {
                                resetSearch()
                                Observable.empty<SearchViewQueryTextEvent>()
                            } else {
                                Observable.just(event)
                            }
                        }
                } else {
                    Observable.just(event)
                }
            }
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe(object : DisposableObserver<SearchViewQueryTextEvent>() {
                override fun onError(e: Throwable) {
                    Timber.e(e)
                }

                override fun onComplete() {}


                override fun onNext(event: SearchViewQueryTextEvent) {
                    // Submissions go to venue results, labelled by the search view tag or as user
                    // input when the tag is empty; plain typing marks the search inactive and
                    // shows suggestions for empty text, autocomplete otherwise.
                    when (event.isSubmitted) {
                        true -> {

                            when(mSearchView.tag as? String){
                                null, "" -> {
                                    filterState.currentSearch = Search(
                                        "User Input",
                                        event.queryText().toString()
                                    )
                                    showVenueResults( "user input")

                                }
                                else -> showVenueResults((mSearchView.tag as String))
                            }

                            if (event.queryText().toString().contains("Beyond", ignoreCase = true)) {
                                BeyondAnalytics.trackBeyondSearch(analyticsHelper)
                            }
                        }
                        else -> {
                            // Only once both filter menu items exist.
                            if (null != filterItem && null != filterCountItem) {
                                setSearchActive(false)
                            }
                            if (event.queryText().isEmpty()) {
                                showSuggestions()
                                AnalyticsEvents.trackSuggestionsShown(analyticsHelper)
                            } else {
                                loadAutocomplete(event.queryText().toString())
                                AnalyticsEvents.trackAutocompleteShown(analyticsHelper)
                            }
                        }
                    }
                }
            })

        // Submits a non-empty initial query right away; an empty one reaches the stream as a text
        // change, which shows suggestions.
        mSearchView.setQuery(query, !TextUtils.isEmpty(query))

        // Shares the query and share URL through the copy_share_search format in a chooser, and
        // logs the filters and the map's marker count.
        shareResultButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val sendIntent = Intent("android.intent.action.SEND")
                sendIntent.type = "text/plain"
                val shareText = String.format(
                    getString(R.string.copy_share_search),
                    *arrayOf(query, shareQuery)
                )
                sendIntent.putExtra("android.intent.extra.TEXT", shareText)
                startActivity(
                    Intent.createChooser(
                        sendIntent,
                        getString(R.string.share)
                    )
                )
                AnalyticsEvents.trackShareSearch(
                    analyticsHelper,
                    query,
                    filterState.filters,
                    mapFragment.venueMarkers.size.toString()
                )
            }
        })
        // Both handlers run on every resume: the venue list view is logged again if that fragment
        // is visible, and pending marketing popups for the search feed are shown.
        lifecycle.addObserver(object: LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun trackViewResultsPlace() {
                if ( venueFragment . isVisible) {
                    AnalyticsEvents.trackVenueListShown(analyticsHelper)
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun consumePopups() {
                InboxRequests.showPopups(
                    marketingRepository, this@SearchActivity,
                    MarketingRepository.FeedType.Search,
                    analyticsHelper, "search"
                )
                    .`as`(
                        AutoDispose.autoDisposable<Any>(
                            AndroidLifecycleScopeProvider.from(
                                this@SearchActivity
                            )
                        )
                    )
                    .subscribe(object : DisposableCompletableObserver() {

                        override fun onComplete() {}

                        override fun onError(e: Throwable) {
                            Timber.e(e)
                        }
                    })
            }
        })
    }

    /**
     * Caches the menu items for later visibility changes; the counter's custom action view
     * forwards clicks to onOptionsItemSelected, since a tap on an action view does not select the
     * item itself.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)

        findUserItem = menu.findItem(R.id.find_user)


        mapItem = menu.findItem(R.id.option_map)
        filterItem = menu.findItem(R.id.filter)

        filterCountItem = menu.findItem(R.id.filter_count)
        filterCountItem?.let { item ->
            filterCountView = item.actionView?.findViewById(R.id.filter_count)
            item.actionView!!.setOnClickListener { onOptionsItemSelected(item) }
        }

        updateMenuVisibility()
        return true
    }

    /**
     * The map option toggles between venue list and map in place; the icon shows the other view's
     * symbol and the share card is offered only on the list.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.find_user -> startActivity<SearchUserActivity>()
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.filter, R.id.filter_count -> {
                // The count is refreshed first; the dialog then opens with the current filter map.
                updateFilterMenu()
                showFiltersDialog()
            }
            R.id.option_map -> {
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.setCustomAnimations(
                    R.anim.fragment_tab_fade_in,
                    R.anim.fragment_tab_fade_out
                )
                if (venueFragment.isHidden) {
                    fragmentTransaction.show(venueFragment)
                    if (currentFragment != null) {
                        fragmentTransaction.hide(currentFragment!!)
                    }
                    currentFragment = venueFragment

                    item.setIcon(R.drawable.ic_map)
                    shareResultButton.visibility =
                        if (shareQuery.isNotEmpty()) View.VISIBLE else View.GONE
                    AnalyticsEvents.trackVenueListShown(analyticsHelper)
                } else {
                    fragmentTransaction.show(mapFragment)
                    if (currentFragment != null) {
                        fragmentTransaction.hide(currentFragment!!)
                    }
                    currentFragment = mapFragment

                    item.setIcon(R.drawable.ic_view_list)
                    shareResultButton.visibility = View.GONE
                    AnalyticsEvents.trackMapShown(analyticsHelper)
                }
                fragmentTransaction.commitAllowingStateLoss()
            }
        }

        // Every branch except home falls through to the superclass result.
        return super.onOptionsItemSelected(item)
    }


    override fun onStart() {
        super.onStart()
        // Asks the in-app messaging helper to show messages for this activity on each start.
        com.moengage.inapp.MoEInAppHelper.getInstance().showInApp(this)
    }

    companion object

    /**
     * Handles taps in the suggestions and autocomplete fragments.
     */
    private val searchListener = object :SearchNavigator {
        // Selected searches are submitted through the search view, so they take the same path as
        // typed ones. The tag is set right after setQuery; because the stream is debounced, onNext
        // runs later and reads this source as the analytics label.
        override fun onSearchSelected(search: Search, position: Int, source: String) {
            filterState.currentSearch = search
            when (source) {
                "autocomplete" -> {
                    AnalyticsEvents.trackAutocompleteSelected(analyticsHelper, search, position, null)
                    AnalyticsEvents.trackSearchSelected(
                        analyticsHelper, search.title.toString(),
                        query, resultCount.toString(), filterState.filters
                    )
                }
                else -> {
                    AnalyticsEvents.trackSuggestionSelected(
                        analyticsHelper, search,
                        source, position, null
                    )
                    AnalyticsEvents.trackSearchSelected(
                        analyticsHelper, search.title.toString(),
                        query, resultCount.toString(), filterState.filters
                    )
                }

            }

            mSearchView.setQuery(search.title, true) //this will trigger event causing re-search
            mSearchView.tag = source


        }

        // Entries without an id are ignored; otherwise a minimal Venue with id and title is built
        // and opened, with extra analytics only for autocomplete taps.
        override fun onVenueSelected(search: Search, position: Int, source: String) {

            if (search.id == null) return

            filterState.currentSearch = search

            Venue().let { venue ->
                venue.id = search.id!!.toLong()
                venue.name = search.title
                venue.setOpenNow(false)

                //analytics tracking
                when (source) {
                    "autocomplete" -> {
                        BeyondAnalytics.trackAutocompleteVenueSelected(
                            analyticsHelper,
                            mSearchView.query.toString(),
                            search.title.toString(),
                            venue.name
                        )
                        AnalyticsEvents.trackAutocompleteSelected(
                            analyticsHelper,
                            search, position, venue
                        )
                        AnalyticsEvents.trackSearch(
                            analyticsHelper,
                            mSearchView.query.toString(), source, "SearchActivity"
                        )
                        AnalyticsEvents.trackSearchSelected(
                            analyticsHelper,
                            search.title.toString(),
                            query,
                            resultCount.toString(),
                            filterState.filters
                        )
                    }
                }

                // move to venue.
                startActivity<VenueActivity>(
                    "venue" to venue,
                    "source" to "search")
            }


        }

    }

    /**
     * The tag lookup keeps a second dialog from opening while one is attached; the dialog receives
     * the live filter map.
     */
    private fun showFiltersDialog() {
        val tag = FiltersDialogFragment::class.java.name
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            filtersFragment = FiltersDialogFragment.newInstance(filterState.filters)
            filtersFragment?.show(supportFragmentManager, tag)
        }
    }

    /**
     * The dialog's map replaces the current one, then the venue list reloads and the filter badge
     * updates.
     */
    override fun onFiltersApplied(filters: HashMap<String, Any>) {
        filterState.filters = filters

        updateVenueQuery()
        updateFilterMenu()
    }

    /**
     * Asks the venue fragment to search for query; the venue data itself is requested through
     * loadVenues.
     */
    private fun updateVenueQuery() {
        venueFragment.search(query)
    }

    /**
     * Always followed by a menu refresh, so item visibility tracks the flag.
     */
    private fun setSearchActive(active: Boolean) {
        searchActive = active
        updateMenuVisibility()
    }


}
