/*
 * Hosts the app's bottom-bar navigation. Each tab id maps to a fragment in the fragments
 * SparseArray, and the tab-select listener hides the previous fragment and shows or adds the new
 * one in one shared container. The camera tab is intercepted rather than selected: it starts the
 * post flow, which picks or resumes an image, runs it through the post screen via activity
 * results, and on success moves to the inbox tab. onCreate has to keep its order: login gate,
 * layout, fragment registration, bar listeners, then the initial tab. Account data from the server
 * drives level-up dialogs, Beyond badges and the tour, while event and location subjects are
 * subscribed on each resume.
 */
package com.velreria.app.feature.maintab

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import com.velreria.app.R
import com.velreria.app.data.dao.CachedFeedDao
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.data.retrofit.ActivityStreamApi
import com.velreria.app.dialog.LevelUpDialog
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.CroppedImage
import com.velreria.app.feature.FoodEvent
import com.velreria.app.feature.LevelUpEvent
import com.velreria.app.feature.RecyclerBinder
import com.velreria.app.feature.TopBannerEvent
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.applaunch.MainActivity
import com.velreria.app.feature.beyond.BeyondFragment
import com.velreria.app.feature.beyond.onboarding.BeyondWelcomeActivity
import com.velreria.app.feature.deeplink.WebDeepLink
import com.velreria.app.feature.home.HomeFragment
import com.velreria.app.feature.imagepicker.crop.CropImageActivity
import com.velreria.app.feature.inbox.InboxTabFragment
import com.velreria.app.feature.inbox.notification.NotificationsFragment
import com.velreria.app.feature.profilepage.UserFragment
import com.velreria.app.feature.showToast
import com.velreria.app.fragments.VelreriaGuidesFragment
import com.velreria.app.fragments.explore.ExploreView
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.PreferenceStore
import com.velreria.app.helpers.image.ImagePicker
import com.velreria.app.helpers.intent.PostIntents
import com.velreria.app.helpers.location.LocationHelper
import com.velreria.app.models.Category
import com.velreria.app.models.NotificationInfo
import com.velreria.app.models.Owner
import com.velreria.app.models.PermissionResolution
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import javax.inject.Inject
import com.roughike.bottombar.BottomBar
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import timber.log.Timber

/**
 * Implements OnNotificationsViewedListener so the notifications fragment can reset the inbox badge
 * through onNotificationsViewed.
 */
@WebDeepLink
class MainTabActivity : BaseActivity(), NotificationsFragment.OnNotificationsViewedListener {

    @Inject lateinit var analyticsHelper: AnalyticsHelper
    @Inject lateinit var store: PreferenceStore
    @Inject lateinit var imagePicker: ImagePicker
    /**
     * Injected, then replaced in onCreate by Global's owner and again by the account fetched from
     * the server; the tour checks read whichever value is current.
     */
    @Inject lateinit var owner: Owner
    @Inject lateinit var dataHelper: CachedFeedDao
    @Inject lateinit var locationHelper: LocationHelper
    @Inject lateinit var accountAPI: AccountAPI
    /**
     * Request codes pushed here are mapped to location lookups in handleLocationRequests, whose
     * results are forwarded into locationSubject.
     */
    @Inject lateinit var requestSubject: io.reactivex.subjects.PublishSubject<Int>
    @Inject lateinit var locationSubject: io.reactivex.subjects.PublishSubject<Location>
    @Inject lateinit var permissionSubject: io.reactivex.subjects.PublishSubject<PermissionResolution>
    /**
     * Bound to the recycler binder in onCreate and consumed on each resume, where level-up and
     * top-banner events are acted on.
     */
    @Inject lateinit var eventSubject: io.reactivex.subjects.PublishSubject<FoodEvent>
    @Inject lateinit var activityStreamAPI: ActivityStreamApi
    @Inject lateinit var schedulerProvider: SchedulerProvider
    /**
     * Looked up on every access rather than cached, so it can only be read after setContentView in
     * onCreate.
     */
    private val bottomBar: BottomBar get() = findViewById(R.id.bottomBar)

    /**
     * Unread count last fetched from the server; incremented when launched from a notification and
     * zeroed once notifications are viewed. When the inbox tab is selected it decides
     * pendingNotificationsTab.
     */
    private var notificationCount: Int = 0
    /**
     * Id of the tab currently shown; it starts at 0, which matches no registered fragment, so the
     * first switch has nothing to hide.
     */
    private var selectedTab: Int = 0
    /**
     * Analytics label for how the post flow was entered, set by the camera interceptor or the top
     * banner event before onCameraTabClicked runs.
     */
    private var entrySource = ""
    /**
     * Set by a Beyond deep link in onNewIntent; read and reset to empty by the next guides or
     * Beyond tab analytics event.
     */
    var beyondSource = ""

    /**
     * Set on pause and never cleared, so onResume re-tracks the explore view only after the
     * activity has paused at least once.
     */
    private var paused: Boolean = false
    companion object

    private val levelUpTag = "DIALOG_LEVEL_UP"

    /**
     * Starts true so no tour is shown until the account response supplies the real flag; set true
     * again once the welcome screen is launched.
     */
    private var viewedBeyondTour: Boolean? = true

    /**
     * A stored draft is reused as a ready CroppedImage built from its saved source and save URIs;
     * otherwise the image picker supplies one. Only a RESULT_OK return from the post screen clears
     * the draft, removes the camera badge and opens the first inbox tab.
     */
    private fun launchPostFlow() {
        val imageSource = if (store.hasDraft()) {
            val sourceUri = Uri.parse(store.sourceUri)
            val saveUri = Uri.parse(store.saveUri)
            io.reactivex.Maybe.just(CroppedImage(sourceUri, saveUri))
        } else {
            imagePicker.pickImage()
        }
        // The subscription lasts until ON_DESTROY, so a result arriving after the activity is
        // destroyed is dropped.
        imageSource.compose(newPostTransformer("com.velreria.app.NEW_POST"))
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : io.reactivex.observers.DisposableMaybeObserver<rx_activity_result2.Result<Activity>>() {
                override fun onError(throwable: Throwable) {
                    Timber.e(throwable)
                }

                override fun onSuccess(result: rx_activity_result2.Result<Activity>) {
                    if (result.resultCode() != Activity.RESULT_OK) return
                    bottomBar.getTabWithId(R.id.camera_item).removeBadge()
                    store.clearDraft()
                    // selectTab runs the tab listener, which swaps the visible fragment before the
                    // inbox is told which sub-tab to open.
                    selectTab(R.id.notification_item)
                    (fragments[R.id.notification_item] as InboxTabFragment).setInitialTab(0)
                }

                override fun onComplete() {
                }
            })
        // Tracked as soon as the flow starts, whether or not the user later finishes or cancels
        // it.
        AnalyticsEvents.trackPostFlowStarted(analyticsHelper, entrySource)
    }

    /**
     * Only SEND intents with an image MIME type and a stream URI proceed; anything else returns
     * silently. The shared URI goes to the crop screen, and a cropped result is fed into the same
     * post screen that launchPostFlow uses.
     */
    private fun handleSharedImage(intent: Intent) {
        // If we are coming in through Share, allow the user to skip choosing an image.
        fun isShareIntent(): Boolean {
            val action = intent.action
            val type = intent.type
            // For example, SEND with image/jpeg passes, while SEND with text/plain or with no type
            // does not.
            return Intent.ACTION_SEND == action && type != null && type.startsWith("image/")
        }

        if (!isShareIntent()) return
        val data = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) ?: return

        Observable.just(this)
            .flatMap { mainTabActivity ->
                val intent = Intent(mainTabActivity, CropImageActivity::class.java)
                // Refers to ImagePicker's companion, read only for the crop output dimensions.
                val outSize = ImagePicker
                intent.putExtra("width", outSize.outputWidth)
                intent.putExtra("height", outSize.outputHeight)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePicker.createOutputUri(this))
                intent.data = data
                rx_activity_result2.RxActivityResult.on(mainTabActivity).startIntent(intent)
            }
            .flatMap { activityResult ->
                if (activityResult.resultCode() != Activity.RESULT_OK) Observable.empty()
                else Observable.just(CroppedImage(data, activityResult.data().data ?: Uri.EMPTY))
            }
            .singleElement()
            .compose(newPostTransformer("com.velreria.app.NEW_POST"))
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : io.reactivex.observers.DisposableMaybeObserver<rx_activity_result2.Result<Activity>>() {
                override fun onError(throwable: Throwable) {
                    Timber.e(throwable)
                }

                override fun onSuccess(result: rx_activity_result2.Result<Activity>) {
                    // Unlike launchPostFlow, success here leaves the stored draft and the camera
                    // badge untouched.
                    if (result.resultCode() != Activity.RESULT_OK) return
                    selectTab(R.id.notification_item)
                    (fragments[R.id.notification_item] as InboxTabFragment).setInitialTab(0)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Marks the tour as viewed locally before the server call, so shouldShowBeyondTour stays false
     * in this activity even if the flag update fails.
     */
    private fun showBeyondWelcome() {
        startActivity<BeyondWelcomeActivity>()
        viewedBeyondTour = true
        updateUserFlags(viewedBeyondTour = viewedBeyondTour)
    }

    /**
     * True only when the owner has a subscription id and the tour flag is false or null; for
     * example a subscription with viewedBeyondTour null gives true.
     */
    private fun shouldShowBeyondTour(): Boolean =
            owner.customer?.subscription?.id != null && viewedBeyondTour != true

    /**
     * Maps each CroppedImage into a post screen launch tagged with source and emits its first
     * activity result; an empty upstream stays empty, so no post screen starts.
     */
    private fun newPostTransformer(source: String): MaybeTransformer<CroppedImage, rx_activity_result2.Result<Activity>> {
        return MaybeTransformer { maybe ->
            maybe.flatMap { (sourceUri, saveUri) ->
                val intent = PostIntents.create(this, sourceUri, saveUri, source)
                rx_activity_result2.RxActivityResult.on(this).startIntent(intent).singleElement()
            }
        }
    }

    /**
     * Tab id to fragment map filled by registerFragment and read by the tab listener and the
     * post-flow callbacks.
     */
    val fragments = SparseArray<Fragment>()

    /**
     * A fragment already held by the fragment manager under the class-name tag replaces the new
     * instance, so after rotation or process recreation the restored fragment is reused and the
     * fresh one is discarded. The tag format matches the one switchFragment assigns, since both
     * join the class simple name and the container id.
     */
    private fun registerFragment(tabId: Int, fragment: Fragment) {
        fun fragmentName(fragment: Fragment) =
                "${fragment.javaClass.simpleName}@${R.id.container_fragment}"

        val fm = supportFragmentManager
        // Has the fragment been added before (rotation, death)?
        val preLoaded = fm.findFragmentByTag(fragmentName(fragment))
        // A restored fragment always overwrites any entry already stored for the tab.
        preLoaded?.let { fragments.put(tabId, it) }

        // Fragment has not been registered.
        if (fragments.get(tabId) == null) {
            fragments.put(tabId, fragment)
        }
    }

    /**
     * Hides the old fragment and shows the new one if it is already attached, or adds it under its
     * tag otherwise, all in one fade-animated transaction; identical fragments return early.
     */
    private fun switchFragment(oldTab: Fragment?, newTab: Fragment?, layoutId: Int) {
        if (oldTab === newTab) return
        val fragmentManager = supportFragmentManager

        // Flushing pending transactions first lets findFragmentByTag see fragments added by an
        // earlier switch that has not run yet.
        fragmentManager.executePendingTransactions()
        val transaction = fragmentManager.beginTransaction()
        transaction.setCustomAnimations(
                R.anim.fragment_tab_fade_in,
                R.anim.fragment_tab_fade_out)

        fun fragmentName(fragment: Fragment) =
                "${fragment.javaClass.simpleName}@${layoutId}"

        oldTab?.let {
            // The old fragment is hidden only if the manager knows it by tag; on the first switch
            // oldTab is null because selectedTab is 0.
            fragmentManager.findFragmentByTag(fragmentName(it))?.let {
                transaction.hide(it)
            }
        }

        newTab?.let {
            val fragmentName = fragmentName(it)
            val foundFragment = fragmentManager.findFragmentByTag(fragmentName)
            foundFragment?.let { transaction.show(it) }

            // Fragment has not been added to tag.
            if (foundFragment == null) {
                transaction.add(layoutId, it, fragmentName)
            }
        }
        // Allowing state loss lets the switch commit even after state has been saved, where a
        // plain commit would throw.
        transaction.commitAllowingStateLoss()
    }

    fun selectTab(tabId: Int) {
        // Clicking the tab goes through the interceptor and the select listener, so a tab selected
        // from code gets the same fragment swap and analytics as a user tap.
        bottomBar.getTabWithId(tabId)?.performClick()
    }

    fun onCameraTabClicked() {
        if (store.hasDraft()) {
            showDraftDialog()
        } else {
            launchPostFlow()
        }
    }

    /**
     * Built once on first use. Continue resumes the stored draft; Discard clears the draft and
     * badge first, so launchPostFlow then falls back to the picker.
     */
    val draftDialog: com.afollestad.materialdialogs.MaterialDialog by lazy {
        com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.dialog_continue_draft)
                .content(R.string.dialog_continue_draft_description)
                .positiveText(R.string.cont)
                .negativeText(R.string.discard)
                .onAny { _, which ->
                    when (which) {
                        com.afollestad.materialdialogs.DialogAction.POSITIVE -> launchPostFlow()
                        com.afollestad.materialdialogs.DialogAction.NEGATIVE -> {
                            bottomBar.getTabWithId(R.id.camera_item).removeBadge()
                            store.clearDraft()
                            launchPostFlow()
                        }
                        else -> {
                        }
                    }
                }
                .build()
    }

    private fun showDraftDialog() {
        draftDialog.show()
    }

    private fun showBeyondBadge() {
        // A badge count of 1 only marks the tab; it is not a real count.
        bottomBar.getTabWithId(R.id.beyond_item)?.setBadgeCount(1)
    }

    fun setNotificationBadge(count: Int) {
        bottomBar.getTabWithId(R.id.notification_item).setBadgeCount(count)
    }

    override fun onNotificationsViewed() {
        notificationCount = 0
        setNotificationBadge(0)
    }

    /**
     * On failure the badge keeps the previous count instead of being cleared.
     */
    fun loadNotificationCount() {
        activityStreamAPI.notifications()
                .observeOn(schedulerProvider.ui())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : io.reactivex.observers.DisposableSingleObserver<NotificationInfo>() {
                    override fun onError(throwable: Throwable) {
                        Timber.e(throwable)
                        setNotificationBadge(notificationCount)
                    }

                    override fun onSuccess(count: NotificationInfo) {
                        notificationCount = count.count
                        setNotificationBadge(count.count)
                    }
                })
    }

    /**
     * Each caller passes only the flag it changes and leaves the others null. The call is
     * subscribed without a lifecycle scope, so it is not disposed when the activity is destroyed.
     */
    private fun updateUserFlags(showLevelUp: Boolean? = null,
                                confirmedAffiliatePass: Boolean? = null,
                                viewedBeyondTour: Boolean? = null) {
        accountAPI.updateUserFlags(AccountAPI.UserFlags(showLevelUp, confirmedAffiliatePass, viewedBeyondTour))
                .subscribeOn(schedulerProvider.ui())
                .subscribe(object : io.reactivex.observers.DisposableCompletableObserver() {
                    override fun onError(e: Throwable) {
                        Timber.e(e)
                    }

                    override fun onComplete() {
                    }
                })

    }

    /**
     * Only a RESULT_OK with request code 8888 and a true city_changed extra restarts this
     * activity; clearing the task drops the current stack so every tab reloads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == 8888
                && data != null && data.getBooleanExtra("city_changed", false)) {
            startActivity(intentFor<MainTabActivity>().apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    /**
     * Back from any other tab returns to explore; only back on explore goes to the default
     * handling.
     */
    override fun onBackPressed() {
        if (bottomBar.getCurrentTabId() != R.id.explore_item) {
            selectTab(R.id.explore_item)
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Deep-link and shared launches need a logged-in user; without one the user is sent to
        // MainActivity and this instance finishes before any layout is set.
        val linkedIn = intent.getBooleanExtra("is_deep_link_flag", false)
        val shared = intent.action == Intent.ACTION_SEND
        if (linkedIn || shared) {
            if (!store.isLoggedIn()) {
                startActivity(intentFor<MainActivity>().apply {
                    this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                })
                showToast(R.string.error_no_login)
                finish()
                return
            }
        }

        if (savedInstanceState != null) {
            savedInstanceState.getBoolean("consumedIntent")
        } else {
            // Shared images are handled only on a fresh start, so a recreated activity does not
            // open the crop screen again.
            handleSharedImage(intent)
        }

        setContentView(R.layout.activity_main_tab)
        // Replaces the injected owner with Global's; the !! throws if none is set.
        owner = Global.with(this).owner!!

        // Tab requested by the caller, defaulting to explore; the deep-link and notification
        // checks below may override it.
        var initialTab = intent.getIntExtra("select_tab", R.id.explore_item)
        // Skip deep link and notification handling when relaunched from recents.
        val launchedFromHistory = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
        // Both flags must be set to skip; for example a launch with only NEW_TASK still counts as
        // fresh and is processed.
        if (intent.flags and launchedFromHistory != launchedFromHistory) {
            // A deep link containing /beyond selects Beyond only for owner id 1, and then the
            // notification branch is skipped.
            var handled = false
             val intentUrl = intent.dataString
             if (intent.getBooleanExtra("is_deep_link_flag", false)){
                intentUrl?.let { url ->
                    if (url.contains("/beyond") && Global.with(this).owner!!.id == 1L) {
                        initialTab = R.id.beyond_item
                        handled = true
                    }
                }
            }

            if(!handled && intent.getBooleanExtra("from_notification", false)) {
                // Counts the launching notification so the inbox shows as pending before the
                // server count arrives in onStart.
                notificationCount++
                initialTab = R.id.notification_item
            }
        }

        // Attempt to recover existing fragments after rotation, death, etc.
        registerFragment(R.id.explore_item, HomeFragment.newInstance())
        // Each registration builds a new instance even when a restored one ends up being used
        // instead.
        registerFragment(R.id.guides_item, VelreriaGuidesFragment.newInstanceWithAppBar(Category(46, "Velreria Guides"), true))
        registerFragment(R.id.beyond_item, BeyondFragment.newInstance())
        registerFragment(R.id.notification_item, InboxTabFragment.newInstance())
        registerFragment(R.id.profile_item, UserFragment.Factory.createWithAppBar(owner, true))

        // Passes the insets to every child of the coordinator and marks them consumed if any child
        // consumed them, so every child receives the same insets rather than only the first.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.coordinator), OnApplyWindowInsetsListener { v, insets ->
            var consumeInsets = false
            (v as ViewGroup).let {
                for (i in 0 until it.childCount) {
                    val child = it.getChildAt(i)
                    val consumedInsets = ViewCompat.dispatchApplyWindowInsets(child, insets)
                    if (consumedInsets.isConsumed) consumeInsets = true
                }
            }
            if (consumeInsets) insets.consumeSystemWindowInsets()
            else insets
        })

        // Use the tab set without Beyond unless the user id is 1.
        if (Global.with(this).owner!!.id != 1L) {
            // Items are replaced before the listeners are set and the initial tab is selected, so
            // both act on the final tab set.
            bottomBar.setItems(R.xml.bottombar_tabs_no_beyond)
        }

        // Runs on every selection: swaps the fragment of the previous tab for the new one, records
        // the new id, then fires that tab's analytics; a non-empty beyondSource is reported once
        // and cleared.
        bottomBar.setOnTabSelectListener { currentTabId: Int ->
            switchFragment(fragments[selectedTab], fragments[currentTabId], R.id.container_fragment)
            selectedTab = currentTabId
            when (currentTabId) {
                R.id.explore_item -> AnalyticsEvents.trackExploreTabViewed(analyticsHelper)
                R.id.guides_item -> {
                    if (TextUtils.isEmpty(beyondSource)) AnalyticsEvents.trackGuidesTabViewed(analyticsHelper)
                    else {
                        AnalyticsEvents.trackGuidesTabViewedFrom(analyticsHelper, beyondSource)
                        beyondSource = ""
                    }
                }
                R.id.beyond_item -> {
                    store.setBeyondSelected(true)
                    bottomBar.getTabWithId(R.id.beyond_item).removeBadge()
                    // Show beyond tour
                    if (shouldShowBeyondTour()) {
                        showBeyondWelcome()
                    }

                    if (TextUtils.isEmpty(beyondSource)) AnalyticsEvents.trackBeyondTabViewed(analyticsHelper)
                    else {
                        AnalyticsEvents.trackBeyondTabViewedFrom(analyticsHelper, beyondSource)
                        beyondSource = ""
                    }
                }
                R.id.notification_item -> {
                    (fragments[currentTabId] as? InboxTabFragment)?.let {
                        // Tells the inbox to open its notifications sub-tab when there are unread
                        // items.
                        it.pendingNotificationsTab = notificationCount > 0

                        if (it.currentTab == 0) AnalyticsEvents.trackInboxFirstTabViewed(analyticsHelper)
                        else AnalyticsEvents.trackInboxOtherTabViewed(analyticsHelper)
                    }
                }
                R.id.profile_item -> {
                    AnalyticsEvents.trackProfileViewed(analyticsHelper, owner, "Home Page", Global.with(this).owner!!.level.toString())
                }
            }
        }
        // Reselecting scrolls to the top only for fragments that implement ExploreView.
        bottomBar.setOnTabReselectListener { currentTabId: Int ->
            (fragments[currentTabId] as? ExploreView)?.scrollToTop()
        }
        // Returning true cancels the selection, so the camera tab never becomes current and
        // selectedTab keeps the previous id.
        bottomBar.setTabSelectionInterceptor { oldTabId: Int, newTabId: Int ->
            when (newTabId) {
                R.id.camera_item -> {
                    entrySource = "Bottom Navigation"
                    onCameraTabClicked()
                    return@setTabSelectionInterceptor true
                }
                else -> {
                }
            }
            false
        }

        // Only Beyond and notifications are selected explicitly here; any other value, including
        // explore, gets no selectTab call.
        when (initialTab) {
            R.id.beyond_item -> selectTab(R.id.beyond_item)
            R.id.notification_item -> {
                selectTab(R.id.notification_item)
                (fragments[R.id.notification_item] as InboxTabFragment).setInitialTab(0)
            }
        }

        RecyclerBinder.bind(this, eventSubject)

        accountAPI.getAccount().observeOn(schedulerProvider.ui())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : io.reactivex.observers.DisposableSingleObserver<Owner>() {
                    override fun onError(throwable: Throwable) {
                        Timber.e(throwable)
                    }

                    override fun onSuccess(owner: Owner) {
                        // Shows the level-up dialog when the account is flagged and tells the
                        // server to clear the flag.
                        if (owner.showLevelUp == true) {
                            LevelUpDialog.newInstance(owner.level).show(supportFragmentManager, levelUpTag)
                            updateUserFlags(showLevelUp = false)
                        }
                        this@MainTabActivity.owner = owner
                        // Overwrites the default of true, which may turn the tour on.
                        viewedBeyondTour = owner.viewedBeyondTour

                        // Here the tour is shown only when starting on Beyond; otherwise it waits
                        // for the Beyond tab listener.
                        if (shouldShowBeyondTour() && initialTab == R.id.beyond_item) {
                            showBeyondWelcome()
                        }
                        // isNullOrEmpty treats both a missing and an empty subscription id as no
                        // subscription.
                        val isValidSub = !owner.customer?.subscription?.id.isNullOrEmpty()
                        if(!isValidSub && !store.hasViewedBeyondTour()){
                            showBeyondBadge()
                        }

                        if (Global.with(this@MainTabActivity).owner!!.id == 1L && shouldShowBeyondTour()) {
                            showBeyondBadge()
                        }
                    }
                })

        // Both handlers subscribe on every ON_RESUME; the scope provider without an explicit event
        // disposes them at the matching ON_PAUSE, so each resume holds one subscription of each.
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun handleEvents() {
                eventSubject.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@MainTabActivity)))
                        .subscribe(object : io.reactivex.observers.DisposableObserver<FoodEvent>() {
                            override fun onError(e: Throwable) {
                                Timber.e(e)
                            }

                            override fun onNext(t: FoodEvent) {
                                // Event types other than level-up and top banner are ignored.
                                when(t) {
                                    is LevelUpEvent -> {
                                        LevelUpDialog.newInstance(t.level).show(supportFragmentManager, levelUpTag)
                                        updateUserFlags(showLevelUp = false)
                                    }
                                    is TopBannerEvent -> {
                                        entrySource = "Top Banner"
                                        onCameraTabClicked()
                                    }
                                    else -> {}
                                }
                            }

                            override fun onComplete() {
                            }
                        })
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun handleLocationRequests() {
                // switchMap drops a lookup still in flight when a new request arrives. Code 123
                // asks for the last known location and 111 for the current one; any other code, or
                // a lookup that finds nothing, emits the default Location.
                requestSubject.switchMap {
                    when (it) {
                        123 ->
                            locationHelper.lastKnownLocation()
                        111 ->
                            locationHelper.currentLocation()
                        else ->
                            io.reactivex.Maybe.empty()
                    }.defaultIfEmpty(Location("")).toObservable()
                }.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@MainTabActivity)))
                        .subscribe(locationSubject)
            }
        })
    }

    /**
     * Handles intents delivered to the running instance: a Beyond deep link for owner id 1 records
     * its source and selects Beyond; otherwise a notification tab request opens the inbox, and
     * anything else is checked as a shared image.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val linkedIn = intent.getBooleanExtra("is_deep_link_flag", false)
        if(linkedIn) {
            intent.dataString?.let { url ->
                if (url.contains("/beyond") && Global.with(this).owner!!.id == 1L) {
                    // The source extra falls back to deeplink, and the next Beyond analytics event
                    // reports and clears it.
                    beyondSource = intent.getStringExtra("source") ?: "deeplink"
                    selectTab(R.id.beyond_item)
                    return
                }
            }
        }
        // Defaults to the current tab, so with no extra this matches only when the inbox is
        // already showing.
        if (intent.getIntExtra("select_tab", selectedTab) == R.id.notification_item) {
            selectTab(R.id.notification_item)
            (fragments[R.id.notification_item] as InboxTabFragment).setInitialTab(0)
        } else {
            handleSharedImage(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // Re-tracks the explore view only when the home fragment is visible and the activity has
        // paused before, so the first resume adds nothing beyond the selection listener's event.
        val fragment = fragments[R.id.explore_item] as? HomeFragment
        if (fragment != null && fragment.isVisible && paused) {
            AnalyticsEvents.trackExploreTabViewed(analyticsHelper)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the current tab id under the select_tab key.
        outState.putInt("select_tab", selectedTab)
        super.onSaveInstanceState(outState)
    }

    /**
     * Refreshes the inbox count on every start and syncs the camera badge with the stored draft,
     * showing 1 while a draft exists.
     */
    override fun onStart() {
        super.onStart()
        loadNotificationCount()
        com.moengage.inapp.MoEInAppHelper.getInstance().showInApp(this)
        if (store.hasDraft()) {
            bottomBar.getTabWithId(R.id.camera_item).setBadgeCount(1)
        } else {
            bottomBar.getTabWithId(R.id.camera_item).removeBadge()
        }
    }
}
