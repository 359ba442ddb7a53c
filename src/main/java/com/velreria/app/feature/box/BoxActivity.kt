/*
 * Shows one Box as an Epoxy list of foods, with paging, pull-to-refresh, a map menu item and
 * impression tracking driven by scrolling. onCreate gets the box either from a deep link (a
 * numeric boxId extra, login required) or from a parcelled "box" extra, then hands it to
 * BoxViewModel and starts loading venues. The view model answers through the BoxView methods,
 * which put data into BoxController and request a model build. Paging and refresh both call
 * viewModel.loadFoods, with the number of foods already shown as the offset. Each onResume resets
 * impression state and subscribes to scroll events again.
 */
package com.velreria.app.feature.box

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.LongSparseArray
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.velreria.app.R
import com.velreria.app.activities.EditBoxActivity
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.applaunch.MainActivity
import com.velreria.app.feature.deeplink.WebDeepLink
import com.velreria.app.feature.profilepage.UserActivity
import com.velreria.app.feature.showLoginRequired
import com.velreria.app.feature.showToast
import com.velreria.app.helpers.PreferenceStore
import com.velreria.app.models.Box
import com.velreria.app.models.Category
import com.velreria.app.models.Food
import com.velreria.app.models.User
import com.velreria.app.models.Venue
import com.velreria.app.tracking.impression.ImpressionTracker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import javax.inject.Inject
import timber.log.Timber
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import rx_activity_result2.Result
import rx_activity_result2.RxActivityResult

@WebDeepLink
class BoxActivity : BaseActivity(), BoxView {
    @Inject lateinit var viewModel: BoxViewModel

    @Inject lateinit var controller: BoxController

    @Inject lateinit var store: PreferenceStore
    /**
     * Read once from the launching intent, and false when the extra is absent.
     */
    private val featuredFlag by lazy { intent.getBooleanExtra("featured", false) }
    private var mapMenuItem: MenuItem? = null
    /**
     * Set only by onVenuesLoaded and never reset, so once venues arrive the map item stays visible
     * for the rest of the activity's life.
     */
    private var venuesLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_box)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        // Epoxy then drops models with a repeated id instead of treating them as an error. Foods
        // are only ever appended here, so a food loaded on two pages would otherwise repeat.
        controller.setFilterDuplicates(true)
        // Lives until ON_DESTROY, and each emission leads to LoadMoreObserver.loadMore.
        controller.onLoadMore()
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(LoadMoreObserver())
        val recyclerView = findViewById<EpoxyRecyclerView>(R.id.recyclerView)
        recyclerView.setController(controller)
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Passes true to mark a refresh, with the current food count. Clearing the
                // visibility flags lets items already reported be counted again after the refresh.
                viewModel.loadFoods(true, controller.foods.size, isFeatured())
                impressionVisibility.clear()
            }
        })
        swipeRefreshLayout?.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light)
        val intent = intent
        val data = intent.data
        // The deep-link path is taken only when the flag is set and the intent carries a URI.
        if (intent.getBooleanExtra("is_deep_link_flag", false) && data != null) {
            val pathSegments = data.pathSegments
            // Without a login, the user returns to MainActivity with the activities above it
            // cleared, and this screen closes.
            if (!store.isLoggedIn()) {
                val intent = intentFor<MainActivity>()
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                showToast(this, R.string.error_no_login)
                finish()
            } else {
                try {
                    // Stores the full URI and each path segment as Crashlytics keys (params[0],
                    // params[1], …), so a crash report shows which link was opened.
                    FirebaseCrashlytics.getInstance().run {
                        setCustomKey("data", data.toString())
                        pathSegments.forEachIndexed { index, segment ->
                            setCustomKey("params[$index]", segment)
                        }
                    }
                    // A boxId that is not a number throws NumberFormatException. The catch below
                    // treats that like a missing login and closes the screen.
                    val boxId = intent.getStringExtra("boxId").toLong()
                    viewModel.setBox(Box(boxId))
                    viewModel.loadVenues(isFeatured())
                } catch (e: NumberFormatException) {
                    Timber.e(e)
                    showLoginRequired(this)
                    finish()
                }
            }
        } else {
            // Not a deep link: the box comes parcelled in the intent.
            val incomingBox = intent.getParcelableExtra<Box>("box")
            viewModel.setBox(incomingBox)
            viewModel.setIncomingSource(intent.getStringExtra("source"))

            if (viewModel.box() == null) {
                showLoginRequired(this)
                finish()
            }
            // Only a non-empty name replaces the toolbar title.
            if (viewModel.box()?.name?.isNotEmpty() == true) {
                val toolbar = findViewById<Toolbar>(R.id.toolbar)
                toolbar.title = viewModel.box()?.name
            }
            viewModel.loadVenues(isFeatured())
        }
    }

    override fun onDestroy() {
        // The view model is cleaned up before the base class tears down.
        viewModel.onDestroy()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.box_menu, menu)
        mapMenuItem = menu.findItem(R.id.map)
        // Hidden until onVenuesLoaded, which may come before the menu exists.
        mapMenuItem?.isVisible = venuesLoaded
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.map -> {
                viewModel.onMapClicked()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * The list is not kept here. Only the flag and the menu item's visibility change.
     */
    override fun onVenuesLoaded(incomingVenues: List<Venue>) {
        venuesLoaded = true
        mapMenuItem?.isVisible = true
    }

    override fun onBoxLoaded(incomingBox: Box) {
        controller.box = incomingBox
        controller.requestModelBuild()
    }

    override fun onResume() {
        super.onResume()
        impressionVisibility.clear()
        observeScrollImpressions()
    }

    override fun showLoginRequired() {
        showLoginRequired(this)
    }

    override fun showFoods(incomingFoods: List<Food>) {
        // An empty page marks the end of paging. Foods are added to what is already shown, never
        // replaced here.
        controller.noMoreItems = incomingFoods.isEmpty()
        controller.foods.addAll(incomingFoods)
        controller.requestModelBuild()
    }

    override fun shareBox(box: Box) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
        }
        val shareMessage = String.format(getString(R.string.copy_share_box),
                box.user?.firstName, box.name, box.shareUrl)
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)))
    }

    override fun showRelatedVenues(incomingVenues: List<Venue>, category: Category?) {
        controller.relatedVenues = incomingVenues
        controller.category = category
        controller.requestModelBuild()
    }

    override fun editBox(box: Box) {
        // Opens EditBoxActivity with a custom action through RxActivityResult. If the edit returns
        // RESULT_OK, this screen closes.
        intentFor<EditBoxActivity>("box" to box)
                .apply {
                    action = "com.velreria.app.EDIT_BOX"
                }.run {
                    RxActivityResult.on(this@BoxActivity)
                            .startIntent(this)
                            .subscribe(object : DisposableObserver<Result<BoxActivity>>() {
                                override fun onComplete() {
                                }

                                override fun onNext(result: Result<BoxActivity>) {
                                    if (result.resultCode() == RESULT_OK) {
                                        finish()
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    Timber.e(e)
                                }
                            })
                }
    }

    override fun openUserProfile(user: User) {
        startActivity<UserActivity>("user" to user)
    }

    override fun openMap(venues: List<Venue>, box: Box) {
        startActivity<BoxMapActivity>("venues" to venues, "box" to box)
    }

    override fun showLoading() {
        // The controller's loading state is set only while the swipe spinner is not refreshing, so
        // a pull-to-refresh does not also show the controller's loading state.
        controller.isLoading =
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing.not()
        controller.requestModelBuild()
    }

    /**
     * Clears both loading states, whichever one was active.
     */
    override fun hideRefreshing() {
        controller.isLoading = false
        controller.requestModelBuild()
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    fun isFeatured(): Boolean {
        return featuredFlag
    }


    /*** impressions ***/
    @Inject lateinit var venueImpressionItem: LongSparseArray<ImpressionTracker.ImpressionBatch>

    /**
     * Maps a screen key to a map of item key to an already-reported flag. Cleared on refresh and
     * on resume.
     */
    var impressionVisibility = LongSparseArray<LongSparseArray<Boolean>>()

    /**
     * Holds only the current scroll subscription.
     */
    private val disposables = CompositeDisposable()
    fun observeScrollImpressions() {
        // Dropping the previous subscription first keeps repeated resumes from tracking each
        // scroll more than once.
        disposables.clear()
        RxRecyclerView.scrollEvents(findViewById<EpoxyRecyclerView>(R.id.recyclerView))
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribeWith(object : DisposableObserver<RecyclerViewScrollEvent>() {
                    override fun onComplete() {

                    }

                    override fun onNext(t: RecyclerViewScrollEvent) {
                        // 6000 is the key of this screen in the impression maps
                        val impressionBatch = venueImpressionItem.get(6000L)
                        // With no entry yet, get returns a fresh map. The put at the end stores
                        // it, so flags persist across scroll events.
                        val visibility = impressionVisibility.get(6000L, LongSparseArray<Boolean>())
                        impressionBatch?.run {
                            for (j in 0 until items.size()) {
                                val (view, item) = items.valueAt(j)
                                // Each item is reported at most once until the flags are cleared.
                                // getGlobalVisibleRect is true when any part of the view is on
                                // screen. For example, with items keyed 11 and 12 and only 11
                                // visible, 11 is tracked and flagged, while 12 waits for a later
                                // scroll that brings it into view.
                                if (visibility.get(items.keyAt(j), false).not()) {
                                    if (view.getGlobalVisibleRect(Rect())) {
                                        visibility.put(items.keyAt(j), true)
                                        // items.size() is the number of items in the batch, not
                                        // the number visible.
                                        viewModel.trackImpression(items.keyAt(j), item as Food, items.size())
                                    }
                                }
                            }
                            impressionVisibility.put(6000L, visibility)
                        }
                    }

                    override fun onError(e: Throwable) {
                        Timber.e(e)
                    }

                })
                .apply { disposables.add(this) }
    }

    /**
     * Turns the controller's load-more emissions into calls that load the next page.
     */
    private inner class LoadMoreObserver : DisposableObserver<Any>() {
        override fun onComplete() {
        }

        override fun onNext(o: Any) {
            // The page number is cast but not used for the request. The offset comes from the
            // number of foods already loaded.
            val page = o as Int
            loadMore(page)
        }

        fun loadMore(page: Int) {
            viewModel.loadFoods(false, controller.foods.size, isFeatured())
        }

        override fun onError(e: Throwable) {

        }
    }
}
