/*
 * Shows a paged, optionally tabbed Hot100 list for one category and lets the user share the
 * current page's link. On every resume it subscribes to eventSubject and records the URL from each
 * PageTitleEvent under its page position. While pagerAdapter is still null, it also fetches the
 * list from Hot100Api. A successful fetch builds the pager, adds tabs when there are
 * sub-categories and stores the list's share URL for page 0. The share menu item is visible only
 * on pages that have a URL in pageShareUrls.
 */
package com.velreria.app.feature.hot100.content

import javax.inject.Inject

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager.widget.ViewPager
import com.velreria.app.R
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.Hot100Api
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.FoodEvent
import com.velreria.app.feature.PageTitleEvent
import com.velreria.app.feature.bindLoading
import com.velreria.app.helpers.Global
import com.velreria.app.models.Hot100List
import com.google.android.material.tabs.TabLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import com.velreria.app.logging.core.AppLogger

class Hot100ContentActivity : BaseActivity() {
    /**
     * These view getters call findViewById on every read and cache nothing, so they work only
     * after setContentView in onCreate.
     */
    private val swipeRefreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)
    private val tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
    private val toolbar: androidx.appcompat.widget.Toolbar get() = findViewById(R.id.toolbar)
    private val viewPager: ViewPager get() = findViewById(R.id.viewPager)

    /**
     * Stays null until a fetch succeeds; populateData loads only while it is null, so a failed or
     * dropped fetch is retried on the next resume.
     */
    var pagerAdapter: Hot100PagerAdapter? = null

    @Inject lateinit var schedulerProvider: SchedulerProvider
    @Inject lateinit var hot100Api: Hot100Api
    @Inject lateinit var eventSubject: PublishSubject<FoodEvent>
    /**
     * 'cafe' selects the cafe request and strings; any other value, including the empty default,
     * selects the hawker ones.
     */
    lateinit var category: String
    /**
     * Assigned only when the fetched list has a non-empty shareUrl, hence the isInitialized check
     * before the share action reads it.
     */
    lateinit var shareUrl: String
    /**
     * Share URL per pager position; a position with no entry hides the share item.
     */
    val pageShareUrls = SparseArray<String>()
    lateinit var shareOption : MenuItem

    /**
     * -1 stands for a missing extra, so the city from Global is used instead; computed once, on
     * first read.
     */
    val cityId by lazy {
        val resId = intent?.getIntExtra("cityId", -1)?.takeIf { it != -1 }
        resId ?: Global.with(this).city.id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot100_content)
        intent?.let {
            toolbar.title = it.getStringExtra("title") ?: ""
            category = it.getStringExtra("category") ?: ""
        }

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Swipe-to-refresh is turned off, and the layout serves only as the spinner for the fetch.
        swipeRefreshLayout.isEnabled = false
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light)
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun listenEvents() {
                // AutoDispose ends this subscription at the lifecycle event matching resume, which
                // is why it is made again on every ON_RESUME.
                eventSubject
                        .`as`(AutoDispose.autoDisposable<FoodEvent>(AndroidLifecycleScopeProvider.from(this@Hot100ContentActivity)))
                        .subscribeWith(object : io.reactivex.observers.DisposableObserver<FoodEvent>() {
                            override fun onComplete() {

                            }

                            override fun onNext(foodEvent: FoodEvent) {
                                // Other FoodEvent kinds are ignored. URLs for off-screen pages are
                                // stored for later, but only the page on screen reveals the share
                                // item at once.
                                if (foodEvent is PageTitleEvent) {
                                    pageShareUrls.put(foodEvent.position, foodEvent.url)
                                    if(viewPager.currentItem==foodEvent.position) shareOption.isVisible = true
                                }
                            }

                            override fun onError(e: Throwable) {
                                AppLogger.logError(e)
                            }
                        })
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun populateData() {
                if (pagerAdapter == null) {
                    // post runs the fetch on a later turn of the main thread queue rather than
                    // inside the resume callback.
                    swipeRefreshLayout.post {
                        loadHot100List()
                    }
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_playlist, menu)
        shareOption = menu.findItem(R.id.option_share)
        // Share stays hidden until some page has a URL.
        shareOption.isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.option_share) {
            val format = getString(R.string.copy_share_hot100_subcategory)
            val title: String = when (category) {
                "cafe" -> getString(R.string.hot100_cafe_content_title)
                else -> getString(R.string.hot100_hawker_content)
            }
            // Any city id other than 1 gets the Kuala Lumpur string.
            val city: String = when (cityId) {
                1 -> getString(R.string.singapore)
                else -> getString(R.string.kuala_lumpur)
            }
            val shareText = String.format(format, title, city)
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "text/plain"
            // SparseArray.get falls back to shareUrl, then to empty text: for example, on page 2
            // with no recorded URL, the list-level URL is appended.
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText + pageShareUrls.get(viewPager.currentItem, if (::shareUrl.isInitialized) shareUrl else ""))
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share)))
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    fun loadHot100List() {
        // Both requests take the same fixed arguments; only the endpoint depends on category.
        val request : Single<Hot100List> = when(category) {
            "cafe" ->  hot100Api.getCafes(null, 1L, 2019, 0, 10)
            else -> hot100Api.getHawkers(null, 1L, 2019, 0, 10)
        }
        // The request runs on the io scheduler and delivers on ui, and the spinner is on from
        // subscribe until the request ends either way. If AutoDispose drops the result at the
        // matching lifecycle event, pagerAdapter stays null and the next resume fetches again.
        request.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .doOnSubscribe { swipeRefreshLayout.isRefreshing = true }
                .doFinally { swipeRefreshLayout.isRefreshing = false }
                .bindLoading(swipeRefreshLayout)
                .`as`(AutoDispose.autoDisposable<Hot100List>(AndroidLifecycleScopeProvider.from(this)))
                .subscribeWith(object : io.reactivex.observers.DisposableSingleObserver<Hot100List>() {
                    override fun onError(e: Throwable) {
                        // Failures are only logged; the pager stays empty.
                        AppLogger.logError(e)
                    }

                    override fun onSuccess(t: Hot100List) {
                        // Tabs appear only when there are sub-categories; otherwise the tab strip
                        // keeps the visibility set by the layout.
                        if (!t.subCategories.isNullOrEmpty()) {
                            tabLayout.visibility = View.VISIBLE
                            tabLayout.setupWithViewPager(viewPager)
                            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                                override fun onTabUnselected(tab: TabLayout.Tab?) {

                                }
                                override fun onTabSelected(tab: TabLayout.Tab?) {
                                    // A null tab looks up key -1.
                                    if(pageShareUrls.get(tab?.position ?: -1)==null) shareOption.isVisible = false
                                    else shareOption.isVisible = true
                                }

                                override fun onTabReselected(tab: TabLayout.Tab?) {
                                }
                            })
                        }
                        // A non-empty list-level URL becomes page 0's URL and the fallback for
                        // pages without one.
                        t.shareUrl.takeIf { it.isNotEmpty() }?.let {
                            shareUrl = it
                            shareOption.isVisible = true
                            pageShareUrls.put(0,shareUrl)
                        }
                        // Setting pagerAdapter here is what stops later resumes from fetching
                        // again.
                        pagerAdapter = Hot100PagerAdapter(supportFragmentManager, category, t)
                        viewPager.adapter = pagerAdapter
                        // Keeps four pages on each side of the current one alive.
                        viewPager.offscreenPageLimit = 4
                        viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
                            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

                            }

                            override fun onPageScrollStateChanged(p0: Int) {

                            }

                            override fun onPageSelected(p0: Int) {
                                // Repeats the tab listener's rule, so swiping and tapping a tab
                                // give the same share visibility.
                                if(pageShareUrls.get(p0)==null) shareOption.isVisible = false
                                else shareOption.isVisible = true
                            }

                        })

                    }
                })
    }

    companion object

}
