/*
 * Shows a user profile as a list of profile content and boxes, and refreshes it by
 * pull-to-refresh, by broadcasts and each time the view resumes. onCreate reads the user from the
 * arguments and decides whether the profile is the signed-in owner's; that relation picks one of
 * two load chains in loadProfile. Each chain fetches the user, pushes it into the injected
 * ProfileController, then loads the user's boxes. The cached owner in Global is shared with the
 * broadcast receiver, which rebuilds the controller from it. Arguments must be set through the
 * companion factory before the fragment is created.
 */
package com.velreria.app.feature.profilepage

import com.velreria.app.feature.bindLoading

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.core.view.ViewCompat
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.R
import com.velreria.app.activities.SelectCityActivity
import com.velreria.app.activities.SettingsActivity
import com.velreria.app.broadcast.RefreshReceiver
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.data.retrofit.BoxApi
import com.velreria.app.events.EventBus
import com.velreria.app.feature.BaseFragment
import com.velreria.app.feature.ErrorHandler
import com.velreria.app.feature.RecyclerBinder
import com.velreria.app.feature.sharerprogram.SharerBadgeActivity
import com.velreria.app.feature.sharerprogram.TastemakerBadgeActivity
import com.velreria.app.feature.search.venue.WishlistRepository
import com.velreria.app.fragments.explore.ExploreView
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.Relation
import com.velreria.app.helpers.image.ImagePicker
import com.velreria.app.models.Box
import com.velreria.app.models.User
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import javax.inject.Inject
import timber.log.Timber
import org.jetbrains.anko.startActivity
import java.util.Observable
import java.util.Observer

class UserFragment : BaseFragment(), Toolbar.OnMenuItemClickListener, ExploreView, Navigator, Observer {

    lateinit var user: User
    /**
     * Read from the arguments in onCreate; when false, the toolbar is hidden and the coordinator
     * stops fitting system windows.
     */
    private var showAppBar: Boolean = false
    /**
     * Set once in onCreate; OWNED only when Global reports the argument user as the current user,
     * and it selects the load path and the owner-only side effects.
     */
    private lateinit var ownership: Relation
    @BindView(R.id.coordinatorLayout)
    lateinit var coordinatorLayout: CoordinatorLayout
    @BindView(R.id.app_bar)
    lateinit var appBar: Toolbar
    @BindView(R.id.list)
    lateinit var recyclerView: RecyclerView

    @Inject lateinit var sharedHelper: ImagePicker
    @Inject lateinit var accountAPI: AccountAPI
    @Inject lateinit var userAPI: BoxApi
    @Inject lateinit var schedulerProvider: SchedulerProvider
    @Inject lateinit var controller: ProfileController
    /**
     * Never null between onAttach and onDetach, because onAttach falls back to a no-op listener.
     */
    private var listener: OnUserLoadedListener? = null
    lateinit var userObserver: Observable
    lateinit var wishlistObserver: Observable

    @BindView(R.id.swipe_container)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Registered in onCreate and unregistered in onDestroy, so it outlives the view; its handlers
     * touch view-bound fields and assume the view exists when a broadcast arrives.
     */
    private val refreshReceiver = object : RefreshReceiver() {
        override fun onOwnerUpdated() {
            val owner = Global.with(activity).owner!!
            applyUserToController(owner)
        }

        // Code 0 rebuilds from the cached owner, -1 shows a toast and stops the spinner, and any
        // other code is ignored.
        override fun onRefreshResult(resultCode: Int) {
            when (resultCode) {
                0 -> {
                    reloadOwner()
                }
                -1 -> {
                    Toast.makeText(activity, R.string.error_default, Toast.LENGTH_SHORT).show()
                    swipeRefreshLayout.setRefreshing(false)
                }
            }
        }

        // Only reacts when the shown profile is the current user's; other profiles keep their
        // loaded data.
        override fun onUserUpdated() {
            if (Global.with(activity).isCurrentUser(user.id)) {
                val owner = Global.with(activity).owner!!
                user = owner
                appBar.title = user.fullName
                applyUserToController(user)
            }
        }
    }

    /**
     * The spinner ends at twice the action bar height so it clears the toolbar. For example, a
     * 56dp bar at density 3 resolves to 168px, giving 336px; if the attribute does not resolve, a
     * fixed 256px is used.
     */
    private fun setupSwipeRefresh() {
        var toolbarSize: Int = 0
        val tv = TypedValue();
        val themes = activity?.theme
        if (themes != null && themes.resolveAttribute(R.attr.actionBarSize, tv, true)) {
            val actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
            toolbarSize = 2 * actionBarHeight
        } else {
            toolbarSize = 256
        }
        swipeRefreshLayout.setProgressViewEndTarget(true, toolbarSize)
        swipeRefreshLayout.setOnRefreshListener { loadProfile() }
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light)
    }

    private fun hasOwnerRelation(): Boolean {
        return ownership == Relation.OWNED
    }

    /**
     * Despite its name, this is a smooth scroller reused by scrollToTop. MATCH_PARENT has the
     * value -1, the same as SNAP_TO_START, so the target item lines up with the top of the list.
     */
    val layoutManager by lazy {
        object : LinearSmoothScroller(activity) {
            override fun getVerticalSnapPreference(): Int {
                return RecyclerView.LayoutParams.MATCH_PARENT
            }
        }
    }

    /**
     * Both branches share one shape: load the user, update the controller, then flatMap into
     * loading boxes 0 to 10 for that user's id. Errors from either call go to ErrorHandler, and
     * the subscription is disposed by AutoDispose at the lifecycle event opposite to the one it
     * was made in.
     */
    private fun loadProfile() {
        if (hasOwnerRelation()) {
            // The cached owner is assigned first so that the badge check below compares the fresh
            // account against the badges stored before this load.
            val owner = Global.with(activity).owner!!
            user = owner
            val request = accountAPI.getAccount()
                    .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                    .doOnSuccess {
                        val global = Global.with(requireActivity())
                        val cityId = global.city.id

                        // A badge popup is opened for each of this city's badges whose type is
                        // absent from the stored user's badges for the city. After each one, flags
                        // are posted with only the second value set to false.
                        val bs = it.showUserBadgePopup
                        if (bs != null && bs) {
                            val badges = it.badges.filter { it.cityId == cityId }
                            for (b in badges) {
                                val currentBadges = user.badges.filter { it.cityId == cityId}
                                val isNew : Boolean = currentBadges.any { it.type == b.type }

                                if (!isNew) {
                                    when (b.type) {
                                        0 -> requireContext().startActivity<TastemakerBadgeActivity>("owner" to user)
                                        1 -> requireContext().startActivity<SharerBadgeActivity>("owner" to user)
                                    }
                                    postUserFlags(null, false, null)
                                }
                            }
                        }

                        // The popup check must run before these lines, because they replace the
                        // cached owner and user with the fresh account.
                        Global.with(activity).saveOwner(it)
                        user = it
                        controller.user = user
                        controller.requestModelBuild()
                        // Setting the adapter to null and back forces the list to drop its views
                        // and rebind everything for the new user.
                        recyclerView.adapter = null
                        recyclerView.adapter = controller.adapter
                    }
                    .flatMap {
                        userAPI.loadBoxes(it.id, 0, 10)
                                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                    }
                    .doOnSubscribe {
                        // The inline loading row is shown only when the load was not started by
                        // pull-to-refresh, so only one indicator appears at a time.
                        controller.loading = !swipeRefreshLayout.isRefreshing
                        controller.requestModelBuild()
                    }
                    .doFinally {
                        controller.loading = false
                        controller.requestModelBuild()
                        swipeRefreshLayout.setRefreshing(false)
                    }
            // Binds the loading UI to the activity's fragment container when it exists, otherwise
            // to the list itself.
            request.bindLoading(activity?.findViewById<View>(R.id.container_fragment)
                    ?: recyclerView)
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(object : io.reactivex.observers.DisposableSingleObserver<List<Box>>() {
                        override fun onError(e: Throwable) {
                            ErrorHandler.showError(this@UserFragment, e)
                        }

                        override fun onSuccess(boxes: List<Box>) {
                            controller.boxList = boxes
                            if (hasOwnerRelation()) {
                                Global.with(activity).saveBoxList(controller.boxList)
                            }
                        }
                    })
        } else {
            // For a profile that is not the owner's, the user is fetched by id, and the attached
            // listener receives the loaded user.
            val request = userAPI.load(user.id)
                    .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                    .doOnSuccess {
                        user = it
                        controller.user = user
                        controller.requestModelBuild()
                        listener?.onUserLoaded(it)
                    }
                    .flatMap {
                        userAPI.loadBoxes(it.id, 0, 10)
                                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                    }
                    .doOnSubscribe {
                        controller.loading = !swipeRefreshLayout.isRefreshing
                        controller.requestModelBuild()
                    }
                    .doFinally {
                        controller.loading = false
                        controller.requestModelBuild()
                        swipeRefreshLayout.setRefreshing(false)
                    }
            request.bindLoading(recyclerView)
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(object : io.reactivex.observers.DisposableSingleObserver<List<Box>>() {
                        override fun onError(e: Throwable) {
                            ErrorHandler.showError(this@UserFragment, e)
                        }

                        override fun onSuccess(boxes: List<Box>) {
                            controller.boxList = boxes
                            if (hasOwnerRelation()) {
                                Global.with(activity).saveBoxList(controller.boxList)
                            }
                        }
                    })
        }
    }

    /**
     * Builds a mailto intent and appends the app version, OS version, brand and model to the body.
     * If the package lookup fails, only the subject is set. Even after a null-pointer failure the
     * chooser is still attempted, and having no email app shows an error message instead of
     * crashing.
     */
    private fun sendFeedback() {
        val activity: Activity = activity ?: return
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SENDTO
            type = "text/plain"
            data = Uri.parse("mailto:feedback@support.example")
        }

        try {
            val pInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
            val appVersion = pInfo.versionName
            val osVersion = Build.VERSION.RELEASE
            val model = Build.MODEL
            val brand = Build.BRAND
            sendIntent.apply {
                putExtra(Intent.EXTRA_SUBJECT, "Feedback")
                putExtra(Intent.EXTRA_TEXT,
                        """
 --------------------------
 App version: $appVersion
 OS version: $osVersion
 Brand: $brand
 Model: $model"""
                )
            }
        } catch (e: PackageManager.NameNotFoundException) {
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback")
            Timber.e(e)
        } catch (e: NullPointerException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            ErrorHandler.showDefaultError(this)
        }

        try {
            startActivity(Intent.createChooser(sendIntent, getString(R.string.settings_feedback)))
        } catch (ex: ActivityNotFoundException) {
            ErrorHandler.showErrorMessage(this, R.string.error_email_client)
        }
    }

    private fun setRelation(relation: Relation) {
        this.ownership = relation
    }

    /**
     * Stops the spinner and rebuilds the controller from the cached owner without any network
     * call.
     */
    private fun reloadOwner() {
        swipeRefreshLayout.setRefreshing(false)
        val owner = Global.with(activity).owner!!
        applyUserToController(owner)
    }

    /**
     * Does nothing when detached, because the scroller was created with the activity as its
     * context.
     */
    override fun scrollToTop() {
        if (activity == null) {
            return
        }

        layoutManager.targetPosition = 0
        recyclerView.layoutManager?.startSmoothScroll(layoutManager)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity receives loaded users only when it implements the callback.
        if (context is OnUserLoadedListener) {
            listener = context
        } else {
            listener = NoOpOnUserLoadedListener()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // Arguments are required; without them, user is never assigned and reading user.id
            // below fails.
            val userParcel = args.getParcelable<User?>(KEY_USER)
                    ?: throw IllegalArgumentException("Must have at least user.id to load")
            user = userParcel
            showAppBar = args.getBoolean(KEY_TOOLBAR)
        }

        Timber.d(user.id.toString())
        val owner = Global.with(activity).isCurrentUser(user.id)
        setRelation(if (owner) {
            Relation.OWNED
        } else {
            Relation.NORMAL
        })

        // Registered with the fragment's whole lifetime, which matches the unregister in
        // onDestroy.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshReceiver,
                RefreshReceiver.intentFilter())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_user, container, false)
        ButterKnife.bind(this, view)
        // Both observables notify update(); the removal in onDestroy must match these additions.
        userObserver = ProfileFollowHelper().asObservable()!!
        userObserver.addObserver(this)
        wishlistObserver = WishlistRepository().observable()!!
        wishlistObserver.addObserver(this)
        controller.user = user
        // With showAppBar set, the toolbar gets the main menu with this fragment as its click
        // handler and shows the user's name.
        controller.setFilterDuplicates(true)
        if (showAppBar) {
            appBar.inflateMenu(R.menu.main_menu)
            appBar.setOnMenuItemClickListener(this)
            appBar.title = user.fullName
        } else {
            coordinatorLayout.fitsSystemWindows = false
            appBar.visibility = View.GONE
        }
        recyclerView.layoutManager = FlexboxLayoutManager(activity)
        recyclerView.adapter = controller.adapter
        setupSwipeRefresh()

        // Tied to the view's lifecycle, so the profile reloads on every resume of the view,
        // including the first one.
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun populateData() {
                loadProfile()
            }
        })

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses activity!!, so it relies on the activity still being attached at this point.
        LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(refreshReceiver)
        userObserver.deleteObserver(this)
        wishlistObserver.deleteObserver(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.settings -> {
                startActivity(Intent(activity, SettingsActivity::class.java))
            }
            R.id.send_feedback -> {
                sendFeedback()
            }
            // Started from the activity, so the result is delivered to the activity's
            // onActivityResult and not to this fragment.
            R.id.change_city -> {
                val ctx = activity
                val intent = Intent(ctx, SelectCityActivity::class.java)
                ctx?.startActivityForResult(intent, 8888)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only other users' profiles report start and stop of a view to the event bus.
     */
    override fun onStart() {
        super.onStart()
        appBar.title = user.fullName
        if (!hasOwnerRelation()) {
            EventBus.getInstance().profileViewStarted(user)
        }
    }

    override fun onStop() {
        super.onStop()
        // The stop event is skipped while the activity is finishing.
        if (activity != null && !activity!!.isFinishing) {
            if (!hasOwnerRelation()) {
                EventBus.getInstance().profileViewStopped(user)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.requestApplyInsets(view)
    }

    /**
     * Only shows the spinner; setting it in code does not fire the refresh listener, so it stays
     * until a refresh result or a load clears it.
     */
    override fun refresh() {
        swipeRefreshLayout.setRefreshing(true)
    }

    class NoOpOnUserLoadedListener : OnUserLoadedListener {
        override fun onUserLoaded(user: User) {}
    }

    interface OnUserLoadedListener {
        fun onUserLoaded(user: User)
    }

    /**
     * Only follow-helper notifications reload the profile; notifications from the wishlist
     * observable fall through and are ignored.
     */
    override fun update(observable: Observable?, arg: Any?) {
        when (observable) {
            is ProfileFollowHelper -> loadProfile()
        }
    }

    /**
     * Used for fire-and-forget calls: errors are logged and completion does nothing.
     */
    class ErrorLoggingObserver : io.reactivex.observers.DisposableCompletableObserver() {
        override fun onError(e: Throwable) {
            Timber.e(e)
        }

        override fun onComplete() {}
    }

    /**
     * Runs on the io scheduler without a lifecycle binding, so the request is not cancelled when
     * the fragment goes away.
     */
    private fun postUserFlags(isVerified: Boolean?, shouldShowNewsletter: Boolean?, isReceivingNewsletter: Boolean?) {
        val userFlagsBody = AccountAPI.UserFlags(isVerified,shouldShowNewsletter,isReceivingNewsletter)
        accountAPI.updateUserFlags(userFlagsBody)
                .subscribeOn(schedulerProvider.io())
                .subscribe(ErrorLoggingObserver())
    }

    /**
     * Rebuilds the list models for the given user without reloading the boxes.
     */
    private fun applyUserToController(user: User) {
        controller.user = user
        controller.requestModelBuild()
    }

    companion object Factory {

        private const val KEY_USER = "user"
        private const val KEY_TOOLBAR = "show_app_bar"

        /**
         * The plain factory hides the toolbar, which suits hosts that provide their own.
         */
        fun create(user: User): UserFragment {
            return createWithAppBar(user, false)
        }

        fun createWithAppBar(user: User, showAppBar: Boolean): UserFragment {
            val arguments = Bundle()
            arguments.putParcelable(KEY_USER, user)
            arguments.putBoolean(KEY_TOOLBAR, showAppBar)
            val userFragment = UserFragment()
            userFragment.arguments = arguments
            return userFragment
        }
    }
}
