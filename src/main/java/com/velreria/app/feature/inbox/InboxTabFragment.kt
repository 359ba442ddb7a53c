/*
 * Shows a two-page tabbed inbox where page 0 is the Following feed and any other page is
 * Notifications. Each time a page is selected, and each time the view resumes while not hidden, it
 * asks InboxRequests for marketing popups for the visible feed type. Only the newest popup request
 * is kept running. The selected page index lives in currentTab, which outlives the view and is
 * reapplied whenever the pager is rebuilt, shown again or switched by the pending-notifications
 * flag in onStart.
 */
package com.velreria.app.feature.inbox


import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.R
import com.velreria.app.data.marketing.MarketingRepository
import com.velreria.app.feature.BaseFragment
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.marketing.popup.InboxRequests
import com.velreria.app.fragments.explore.ExploreView
import com.google.android.material.tabs.TabLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import io.reactivex.observers.DisposableCompletableObserver
import com.velreria.app.logging.core.AppLogger

class InboxTabFragment : BaseFragment(), ExploreView {

    lateinit var adapter: InboxTabAdapter
    @Inject lateinit var marketingRepository: MarketingRepository
    @Inject lateinit var analyticsHelper: AnalyticsHelper

    @BindView(R.id.layout_tab)
    lateinit var tabLayout: TabLayout

    @BindView(R.id.view_pager)
    lateinit var viewPager: ViewPager

    /**
     * Index of the last selected page. onPageSelected and setInitialTab write it, and
     * onCreateView, onHiddenChanged and onStart push it back into the pager.
     */
    var currentTab: Int = 0
    /**
     * Public flag that callers can set. onStart reads it once and then clears it, so the switch to
     * the Notifications page happens a single time per request.
     */
    var pendingNotificationsTab: Boolean = false

    /**
     * Holds at most one popup subscription, because each new request clears it before adding its
     * own.
     */
    val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_feed_notifications_tabs, container, false)
        ButterKnife.bind(this, view)

        adapter = InboxTabAdapter(childFragmentManager)
        viewPager.adapter = adapter
        // Only page selection matters here; scroll callbacks are left empty.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                currentTab = position

                // Reads viewPager.currentItem rather than position, which already equals position
                // at this point. For example, selecting page 1 gives FeedType.Notifications and
                // the screen name "feed tab - notifications".
                val type = when (viewPager.currentItem) {
                    0 -> MarketingRepository.FeedType.Following
                    else -> MarketingRepository.FeedType.Notifications
                }

                val screen = when (viewPager.currentItem) {
                    0 -> "feed tab - following"
                    else -> "feed tab - notifications"
                }

                // Disposes the previous tab's popup request, so fast tab switching leaves only the
                // latest request alive.
                disposables.clear()
                // AutoDispose ends the request with the fragment's lifecycle. Errors are only
                // logged, and completion needs no action.
                disposables.add(InboxRequests.showPopups(marketingRepository, requireContext(), type, analyticsHelper, screen)
                        .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this@InboxTabFragment)))
                        .subscribeWith(object : DisposableCompletableObserver() {
                            override fun onComplete() {

                            }

                            override fun onError(e: Throwable) {
                                AppLogger.logError(e)
                            }
                        }))
            }

        })

        // Restores the saved page, which is 0 on the first creation, so a recreated view reopens
        // on the same tab.
        viewPager.currentItem = currentTab
        tabLayout.setupWithViewPager(viewPager)

        AnalyticsEvents.trackInboxViewed(analyticsHelper)

        // Registered on the view's lifecycle, so it follows the view rather than the fragment.
        // ON_RESUME fires on every resume of that view.
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun handlePopups() {
                // A fragment hidden through a transaction requests no popups. Showing it again
                // through onHiddenChanged does not request any either.
                if (!isHidden) {
                    val type = when (viewPager.currentItem) {
                        0 -> MarketingRepository.FeedType.Following
                        else -> MarketingRepository.FeedType.Notifications
                    }

                    val screen = when (viewPager.currentItem) {
                        0 -> "feed tab - following"
                        else -> "feed tab - notifications"
                    }

                    disposables.clear()
                    disposables.add(InboxRequests.showPopups(marketingRepository, requireContext(), type, analyticsHelper, screen)
                            .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this@InboxTabFragment)))
                            .subscribeWith(object : DisposableCompletableObserver() {
                                override fun onComplete() {

                                }

                                override fun onError(e: Throwable) {
                                    AppLogger.logError(e)
                                }
                            }))
                }
            }

        })

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        adapter.setHidden(hidden)

        // When the fragment becomes visible again, it returns to the remembered tab.
        if (!hidden) {
            viewPager.currentItem = currentTab
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.requestApplyInsets(view)
    }

    override fun onStart() {
        super.onStart()

        // By onStart the view has been created, so viewPager is bound and can switch to the
        // Notifications page.
        if (pendingNotificationsTab) {
            pendingNotificationsTab = false
            setInitialTab(1)
            viewPager.currentItem = currentTab
        }
    }

    /**
     * Only stores the index. It takes effect when onCreateView, onHiddenChanged or onStart next
     * applies currentTab, so calling it before the view exists opens that tab.
     */
    fun setInitialTab(tab: Int) {
        currentTab = tab
    }

    override fun refresh() {
        // Before the first onCreateView the adapter is not yet assigned, and this guard keeps
        // refresh from touching it. The refresh reaches only the visible page, and only if that
        // page implements ExploreView.
        if (view != null) {
            val fragment = adapter.getFragment(viewPager.currentItem)

            if (fragment is ExploreView) {
                fragment.refresh()
            }
        }
    }

    companion object {
        fun newInstance(): InboxTabFragment {
            return InboxTabFragment()
        }
    }
}
