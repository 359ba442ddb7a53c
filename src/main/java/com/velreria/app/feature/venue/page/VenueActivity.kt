/*
 * Shows one venue's page. The venue arrives as a parcel or, for deep links, as a key, and the
 * injected view model's load call starts filling the page. The overridden VenueNavigator methods
 * receive loading, error, venue, stream and food updates and user actions. They answer by changing
 * flags and lists on the Epoxy controller and rebuilding it, setting views, logging analytics or
 * starting other screens. The venue field is shared by almost every handler and each one does
 * nothing while it is null. onStart starts screenshot watching, app indexing and wishlist
 * tracking, and onStop undoes most of it.
 */
package com.velreria.app.feature.venue.page

import android.Manifest
import com.velreria.app.feature.isValidPhone
import com.velreria.app.feature.openUrl
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.FileObserver
import android.text.TextUtils
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.velreria.app.R
import com.velreria.app.activities.DeliveryWebViewActivity
import com.velreria.app.activities.InsideScoopWebViewActivity
import com.velreria.app.activities.PopularDishActivity
import com.velreria.app.activities.ReservationWebViewActivity
import com.velreria.app.activities.VenueHistoryActivity
import com.velreria.app.cache.VenueWishlistCache
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.ActivityStreamApi
import com.velreria.app.data.retrofit.VenueApi
import com.velreria.app.databinding.ActivityVenuePageBinding
import com.velreria.app.dialog.DraftPostDialog
import com.velreria.app.feature.ActivityHelper
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.FoodEvent
import com.velreria.app.feature.CroppedImage
import com.velreria.app.feature.RecyclerBinder
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.beyond.campaign.BeyondReferralWebviewActivity
import com.velreria.app.feature.deeplink.WebDeepLink
import com.velreria.app.feature.maintab.MainTabActivity
import com.velreria.app.feature.onboarding.frontpage.FrontpageActivity
import com.velreria.app.feature.venue.FeedbackWebviewActivity
import com.velreria.app.feature.venue.timeline.VenueFoodsActivity
import com.velreria.app.helpers.AppHelper
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.PreferenceStore
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.helpers.image.ImagePicker
import com.velreria.app.helpers.intent.PostIntents
import com.velreria.app.models.ActivityStream
import com.velreria.app.models.Campaign
import com.velreria.app.models.DeliveryPartners
import com.velreria.app.models.Food
import com.velreria.app.models.Venue
import com.velreria.app.models.VenueAdditionalHighlights
import com.velreria.app.views.buttons.WishButton
import com.flipboard.bottomsheet.commons.MenuSheetView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.appindexing.FirebaseUserActions
import com.google.firebase.appindexing.builders.Actions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Maybe
import io.reactivex.MaybeTransformer
import io.reactivex.observers.DisposableMaybeObserver
import org.jetbrains.anko.intentFor
import rx_activity_result2.RxActivityResult
import java.io.File
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.min
import timber.log.Timber

/**
 * Also acts as the wish button's listener, so each toggle on that button comes back through
 * onWishToggled to restyle it.
 */
@WebDeepLink
class VenueActivity : BaseActivity(), VenueNavigator, WishButton.WishListener {

    @Inject lateinit var analyticsHelper: AnalyticsHelper
    @Inject lateinit var preferenceStore: PreferenceStore
    @Inject lateinit var viewModel: VenueViewModel
    @Inject lateinit var controller: VenueController
    @Inject lateinit var apiService: VenueApi
    @Inject lateinit var retrofitService: ActivityStreamApi
    @Inject lateinit var location: Location
    @Inject lateinit var repository: SchedulerProvider
    @Inject lateinit var updatesSubject: io.reactivex.subjects.PublishSubject<FoodEvent>

    @Inject
    lateinit var imagePicker: ImagePicker

    /**
     * Reading this property the first time inflates the layout and makes it the content view, so
     * the first read, in onCreate, has to come before any view is touched.
     */
    private val binding by lazy {
        DataBindingUtil.setContentView<ActivityVenuePageBinding>(this, R.layout.activity_venue_page)
    }

    /**
     * Set from the intent parcel in onCreate or by bindVenue. On the deep-link path it stays null
     * until bindVenue runs, and the venue?.let guards make those handlers do nothing until then.
     */
    private var venue: Venue? = null
    /**
     * Becomes true once setStreams has run and never goes back. Every analytics call passes it
     * along to report whether activity streams had loaded by that time.
     */
    private var streamsLoaded: Boolean = false
    /**
     * Filled from the "source" extra, or replaced with "deeplink" on the deep-link path. Several
     * handlers pass the fixed "venue page" instead of this value.
     */
    private var source: String? = null
    /**
     * This field and the next three come from intent extras and are only passed on to the
     * venue-viewed event in trackVenueDetails.
     */
    private var bpaSource: String? = null
    private var bpaMedium: String? = null
    private var bpaTerm: String? = null
    private var bpaContent: String? = null

    /**
     * Built lazily in watchScreenshots and set back to null in onStop, so each onStart builds a
     * new observer.
     */
    private var screenshotObserver: FileObserver? = null
    /**
     * Makes openWebLink act only for activities that were started as deep links.
     */
    private var isDeepLink: Boolean = false
    /**
     * Used by showLoading to bring the list back to position 0. It lines the target up with the
     * top edge and reopens the app bar when it arrives.
     */
    private val smoothScroller: LinearSmoothScroller by lazy {
        object : LinearSmoothScroller(this) {

            /**
             * After the target is laid out, a visible target view makes the collapsed header
             * expand again with animation.
             */
            override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
                super.onTargetFound(targetView, state, action)
                if (targetView.visibility == View.VISIBLE) {
                    binding.appBar.setExpanded(true, true)
                }
            }

            /**
             * SNAP_TO_START puts the target at the top of the list instead of scrolling only far
             * enough to show it.
             */
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // The extras are read before the layout is inflated, and the deep-link branch below may
        // overwrite source.
        source = intent.getStringExtra("source")
        bpaSource = intent.getStringExtra("bpa_source")
        bpaMedium = intent.getStringExtra("bpa_medium")
        bpaTerm = intent.getStringExtra("bpa_term")
        bpaContent = intent.getStringExtra("bpa_content")
        // This local read forces the lazy inflation before the toolbar is handed to the action
        // bar.
        val binding = binding
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        // The collapsing layout's own title is off and the toolbar title is used instead. Its
        // alpha is max(|offset| - 80, 0), capped at 255. An offset of -200 gives alpha 120.
        // Anything within 80 px of fully expanded stays invisible, and -335 or beyond is fully
        // opaque.
        binding.collapsToolbar.isTitleEnabled = false
        binding.recycler.setController(controller)
        // Fade the toolbar title in as the app bar collapses
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
            binding.toolbar.setTitleTextColor(
                Color.argb(
                    min(Math.max(abs(offset) - 80, 0), 255),
                    255, 255, 255
                )
            )
        })
        // Lets the Epoxy models in the list get visibility callbacks as they scroll in and out.
        EpoxyVisibilityTracker().attach(binding.recycler)
        // On the deep-link path only the "urlKey" string is known, which may be null if the extra
        // is missing. The venue field stays null here.
        if (intent.getBooleanExtra("is_deep_link_flag", false)) {
            isDeepLink = true
            source = "deeplink"
            val venueId = intent.getStringExtra("urlKey")
            viewModel.load(venueId)
        } else {
            // Without a parcelled venue and without the deep-link flag, there is nothing to show
            // and the activity ends through finishWithError.
            val extraVenue = intent.getParcelableExtra<Venue>("venue")
            venue = extraVenue
            if (extraVenue != null) {
                viewModel.load(venue = extraVenue)
            } else {
                ActivityHelper.finishWithError(this)
            }
        }
    }

    /**
     * The share item is added only if the venue is already set when the menu is built. Returning
     * false shows no menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (venue != null) {
            menuInflater.inflate(R.menu.share, menu)
            return true
        }
        return false
    }

    /**
     * Other items go to the superclass. Share fills the copy_share_venue format with name and
     * share URL and opens a chooser. It returns true even if venue is null, so the click counts as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.share) {
            return super.onOptionsItemSelected(item)
        }
        val venue = venue
        if (venue != null) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            val shareMessage = getString(R.string.copy_share_venue)
            val message = String.format(shareMessage, venue.name(), venue.shareUrl)
            shareIntent.putExtra(Intent.EXTRA_TEXT, message)
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share)))
            AnalyticsEvents.trackVenueShared(analyticsHelper, venue, source, streamsLoaded)
        }
        return true
    }

    override fun onStart() {
        super.onStart()
        // The order is screenshot watching, then indexing start, then wishlist attach. On the
        // deep-link path venue may still be null at this point.
        watchScreenshots()
        updateAppIndexing(true)
        VenueWishlistCache.getInstance().attach(venue)
        com.moengage.inapp.MoEInAppHelper.getInstance().showInApp(this)
    }

    // Tracks screenshots taken while the venue page is visible
    private fun watchScreenshots() {
        // Watching happens only if read-storage permission is already granted. It is never
        // requested here.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (screenshotObserver == null) {
                // The watched folder is Pictures/Screenshots under the external storage root.
                val pathToWatch = (Environment.getExternalStorageDirectory().toString() +
                        File.separator + Environment.DIRECTORY_PICTURES +
                        File.separator + "Screenshots")

                screenshotObserver = object : FileObserver(pathToWatch, FileObserver.CREATE) {
                    override fun onEvent(event: Int, path: String?) {
                        // The event code is masked with ALL_EVENTS to drop flag bits before it is
                        // compared with CREATE. Each new file in the folder logs one "screenshot"
                        // action while a venue is set.
                        val binding = event and ALL_EVENTS
                        if (binding == CREATE) {
                            val v = venue
                            if (v != null) {
                                AnalyticsEvents.trackVenueAction(analyticsHelper, v, source, streamsLoaded,
                                    "screenshot")
                            }
                        }
                    }
                }
            }
            // Started on every onStart. onStop stops it and drops the reference.
            screenshotObserver?.startWatching()
        }
    }

    override fun onStop() {
        if (venue != null) {
            // The indexing end is skipped without a venue. updateAppIndexing would also return
            // early for an empty title.
            updateAppIndexing(false)
        }
        if (screenshotObserver != null) {
            screenshotObserver!!.stopWatching()
            screenshotObserver = null
        }
        if (!isFinishing) {
            VenueWishlistCache.getInstance().detach(venue)
        }
        super.onStop()
    }

    override fun onDestroy() {
        // The view model's cleanup runs before the superclass tears the activity down.
        viewModel.onDestroy()
        super.onDestroy()
    }

    /**
     * Turns on the controller's loading flag and rebuilds. It then scrolls to the top twice: a
     * smooth scroll, whose arrival can expand the app bar, and a direct jump to position 0.
     */
    override fun showLoading() {
        controller.loading = true
        controller.requestModelBuild()
        val layoutManager = binding.recycler.layoutManager
        val scroller = smoothScroller
        scroller.targetPosition = 0
        layoutManager?.startSmoothScroll(scroller)
        layoutManager?.scrollToPosition(0)
    }

    override fun hideLoading() {
        // Epoxy only reflects a changed flag after requestModelBuild, so every flag change here is
        // followed by one.
        controller.loading = false
        controller.requestModelBuild()
    }

    override fun showErrorState() {
        // The flag stays set until reloadVenue clears it.
        controller.showErrorState = true
        controller.requestModelBuild()
    }

    /**
     * The only event that carries the bpa campaign fields read in onCreate.
     */
    override fun trackVenueDetails() {
        venue?.let {
            AnalyticsEvents.trackVenueViewed(
                analyticsHelper, it, source, streamsLoaded, bpaSource, bpaMedium, bpaTerm,
                bpaContent
            )
        }
    }

    override fun trackHighlights(highlights: VenueAdditionalHighlights) {
        AnalyticsEvents.trackAdditionalHighlights(analyticsHelper, highlights)
    }


    /**
     * Uses the venue passed in, not the field, so it works before bindVenue has stored one.
     */
    override fun trackVenueShown(venue: Venue) {
        AnalyticsEvents.trackVenueImpression(analyticsHelper, venue.id.toString(), venue.name)
    }

    override fun trackShowMap() {
        venue?.let {
            AnalyticsEvents.trackVenueAction(analyticsHelper, it, source, streamsLoaded, "show map")
        }
    }

    override fun trackOpeningHours() {
        venue?.let {
            AnalyticsEvents.trackVenueAction(analyticsHelper, it, source, streamsLoaded,
                "view opening hours")
        }
    }

    /**
     * Sends the venue as a parcel extra and logs the action with the fixed source "venue page".
     */
    override fun openVenueHistory() {
        venue?.let {
            startActivity(intentFor<VenueHistoryActivity>("venue" to it))
            AnalyticsEvents.trackVenueAction(analyticsHelper, it, "venue page", streamsLoaded,
                "view your recommendations")
        }
    }

    /**
     * Passes the venue's inside-scoop object as a parcel under a custom intent action.
     */
    override fun openInsideScoop() {
        val v = venue ?: return
        val bundle = Bundle()
        bundle.putParcelable("inside_scoop", v.insideScoop)
        val intent = intentFor<InsideScoopWebViewActivity>().putExtras(bundle)
        intent.action = "com.velreria.app.INSIDESCOOP"
        startActivity(intent)
        AnalyticsEvents.trackInsideScoopOpened(analyticsHelper, v, v.insideScoop, "venue page")
    }

    /**
     * A null URL is ignored.
     */
    override fun openWebUrl(url: String?) {
        url?.let {
            openUrl(this, it)
        }
    }

    override fun openWebLink() {
        // Acts only for deep-link launches whose URI scheme is exactly "http" or "https". matches
        // needs the whole, case-sensitive scheme to fit. The link opens through openUrl and this
        // page finishes, while any other scheme leaves the page open.
        if (intent.data != null && isDeepLink) {
            val uri = intent.data
            if (uri != null) {
                val scheme = uri.scheme
                if (scheme != null && Regex("https?").matches(scheme)) {
                    openUrl(this, uri.toString())
                    finish()
                }
            }
        }
    }

    override fun trackRecommendationsView() {
        venue?.let {
            AnalyticsEvents.trackVenueAction(analyticsHelper, it, "venue page", streamsLoaded,
                "view your recommendations row")
        }
    }

    override fun openBeyondReferral(campaigns: List<Campaign>) {
        // Only the first campaign is used. An empty list returns without doing anything.
        val campaign = campaigns.getOrNull(0) ?: return
        val campaignId = campaign.id
        // The customer extra is null when Global has no owner or the owner has no customer.
        val customer = Global.with(this).owner?.customer
        val intent = intentFor<BeyondReferralWebviewActivity>(
            "id" to campaignId,
            "source" to "venue page",
            "customer" to customer
        )
        intent.action = "com.velreria.app.feature.beyond.BEYOND_REFERRAL"
        startActivity(intent)
    }

    /**
     * Logs two events for one call: a generic venue action and a dedicated call event.
     */
    override fun trackCallVenue() {
        venue?.let {
            AnalyticsEvents.trackVenueAction(analyticsHelper, it, source, streamsLoaded,
                "call venue")
            AnalyticsEvents.trackVenueCalled(analyticsHelper, it)
        }
    }

    override fun openPopularDishes() {
        venue?.let {
            startActivity(intentFor<PopularDishActivity>("venue" to it))
        }
    }

    /**
     * Starts feedback for a result with request code 2000. When it comes back, onActivityResult
     * may reload the venue.
     */
    override fun openFeedback() {
        venue?.let {
            AnalyticsEvents.trackFeedbackOpened(analyticsHelper, it, "venue page")
            val feedbackIntent = intentFor<FeedbackWebviewActivity>("venue" to it)
            feedbackIntent.action = "com.velreria.app.venue.VENUEFEEDBACK"
            startActivityForResult(feedbackIntent, 2000)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int,
                                  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code counts, so both feedback (2000) and reservation (3000) trigger a reload
        // when they return RESULT_OK. The reload uses the current venue field, which is null if
        // none was ever bound.
        if (resultCode == RESULT_OK) {
            viewModel.load(venue = venue)
        }
    }

    /**
     * Replaces the controller's stream list instead of appending to it, then rebuilds.
     */
    override fun setStreams(streams: List<ActivityStream<*>>) {
        streamsLoaded = true
        controller.streams.clear()
        controller.streams.addAll(streams)
        controller.requestModelBuild()
    }

    /**
     * Replaces the controller's food list in the same way.
     */
    override fun setFoods(foods: List<Food>) {
        controller.foods.clear()
        controller.foods.addAll(foods)
        controller.requestModelBuild()
    }

    override fun trackMenuOpened() {
        AnalyticsEvents.trackVenueMenuOpened(analyticsHelper)
    }

    override fun reloadVenue() {
        // The error flag is cleared without a rebuild here. It takes effect at the controller's
        // next model build.
        controller.showErrorState = false
        viewModel.load(venue = venue)
    }

    /**
     * Opens a list-style bottom sheet with copy-address and open-map options. Any tap closes the
     * sheet first if it is showing.
     */
    override fun showMapOptions() {
        val sheetView = MenuSheetView(
            this, MenuSheetView.MenuType.LIST,
            null, MenuSheetView.OnMenuItemClickListener { item ->
                if (binding.bottomsheet.isSheetShowing) {
                    binding.bottomsheet.dismissSheet()
                }
                when (item.itemId) {
                    R.id.copy_address_option -> {
                        // Builds the street, then the building and the zipcode, each with a
                        // leading space and skipped when empty. Street "Main St 5", empty building
                        // and zip "12345" give "Main St 5 12345".
                        val cb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val location = venue?.venueLocation
                        if (location != null) {
                            val copyText = StringBuilder().apply {
                                append(location.printStreet())
                                if (!TextUtils.isEmpty(location.printBuilding())) {
                                    append(" ")
                                    append(location.printBuilding())
                                }
                                if (!TextUtils.isEmpty(location.printZipcode())) {
                                    append(" ")
                                    append(location.printZipcode())
                                }
                            }
                            val clip = ClipData.newPlainText("address", copyText.toString())
                            cb.setPrimaryClip(clip)
                        }
                        // The snackbar appears even when there was no location to copy.
                        Snackbar.make(binding.bottomsheet, "Copied to clipboard", Snackbar.LENGTH_SHORT).show()
                    }
                    R.id.open_map_option -> {
                        // Builds a directions URL with the venue's coordinates as destination, and
                        // the system picks a handler for ACTION_VIEW.
                        val uri = Uri.parse("http://maps.google.com/maps?daddr=${venue?.venueLocation?.lat},${venue?.venueLocation?.lng}")
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }
                }
                // Returning true marks the menu click as handled.
                true
            })

        sheetView.inflateMenu(R.menu.menu_map_bottomsheet)
        binding.bottomsheet.showWithSheetView(sheetView)
    }

    /**
     * Logged-in users see all reviews for the venue. Everyone else is sent to the front page
     * instead.
     */
    override fun openReviews() {
        venue?.let {
            if (preferenceStore.isLoggedIn) {
                val intent = intentFor<VenueFoodsActivity>(
                    "id" to it.id,
                    "name" to it.name()
                )
                startActivity(intent)
                AnalyticsEvents.trackVenueAction(analyticsHelper, it, "venue page", streamsLoaded,
                    "view all reviews")
            } else {
                val frontpageIntent = intentFor<FrontpageActivity>()
                startActivity(frontpageIntent)
            }
        }
    }

    /**
     * Stores the venue first, because the setup calls at the end read the field rather than this
     * parameter.
     */
    override fun bindVenue(venue: Venue) {
        val binding = binding
        this.venue = venue
        binding.toolbar.title = venue.name
        binding.textName.text = venue.name
        // Shrink the name text once its line count is known
        binding.textName.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // The listener removes itself on its first callback, so sizing runs once for each
                // bindVenue, after the text has a line count.
                binding.textName.removeOnLayoutChangeListener(this)
                val lineCount = binding.textName.lineCount
                val textSize: Int
                val lineSpacing: Int
                val maxLines: Int
                // Line-count buckets: 1 to 3 lines (and 0) give 34sp with at most 3 lines, 4 to 6
                // give 24sp with 4, and 7 or more give 16sp with 4. The bucket is chosen before
                // maxLines shrinks the text.
                if (4 <= lineCount && 6 >= lineCount) {
                    textSize = 24
                    lineSpacing = 32
                    maxLines = 4
                } else if (lineCount > 6) {
                    textSize = 16
                    lineSpacing = 24
                    maxLines = 4
                } else {
                    textSize = 34
                    lineSpacing = 40
                    maxLines = 3
                }
                // The spacing value is divided by the system display density and truncated. At
                // density 2.0, 32 becomes 16 px of extra spacing, which setLineSpacing adds to
                // each line.
                val lineSpacingExtra = (lineSpacing.toFloat() / Resources.getSystem().displayMetrics.density).toInt()
                binding.textName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
                binding.textName.maxLines = maxLines
                binding.textName.setLineSpacing(lineSpacingExtra.toFloat(), 1.0f)
            }
        })
        // The plural form and the number both come from foodsCount.
        binding.textReviewsCount.text = resources.getQuantityString(R.plurals.count_reviews, venue.
            foodsCount, venue.foodsCount)
        // The divider and wishlist count are made visible only for a positive count. Otherwise
        // they keep their layout state.
        if (venue.wishesCount > 0) {
            binding.dividerDot.visibility = View.VISIBLE
            binding.textWishlistsCount.text = getString(R.string.count_wishlisted, venue.wishesCount)
        }
        ImageLoader.loadImage(binding.background, venue.photoUrl)
        binding.texts.visibility = View.VISIBLE
        controller.v = venue
        controller.requestModelBuild()
        // The phone icon, booking button, wish button and primary action are set up in that order,
        // all from the venue just stored.
        showPhoneAction()
        setupBookingButton()
        setupWishButton()
        setupPrimaryAction()
    }

    /**
     * Only "delivery" and "reservation" change the action button. Any other value, or null, leaves
     * it as laid out.
     */
    private fun setupPrimaryAction() {
        venue?.let {
            when (it.primaryAction) {
                "delivery" -> showDeliveryAction()
                "reservation" -> showReservationAction()
            }
        }
    }

    private fun showDeliveryAction() {
        venue?.let {
            val deliveryPartner = it.deliveryPartners
            // Needs at least one delivery partner. The click sends the list as a parcel ArrayList,
            // and the as? cast gives a null extra if the list is some other List type.
            if (!deliveryPartner.isNullOrEmpty()) {
                binding.cbReservation.setImageResource(R.drawable.ic_motorcycle_delivery_icon)
                binding.txtAction.text = getString(R.string.deliver)
                binding.buttonAction.visibility = View.VISIBLE
                binding.buttonAction.background = getDrawable(R.drawable.btn_orange)
                binding.buttonAction.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("delivery_partner", deliveryPartner as? ArrayList<DeliveryPartners>)
                    val intent = intentFor<DeliveryWebViewActivity>("venue" to venue)
                        .setAction(DeliveryWebViewActivity.getAction())
                        .putExtras(bundle)
                    startActivity(intent)
                }
            }
        }
    }

    private fun showReservationAction() {
        venue?.let {
            val partners = it.reservationPartners
            // Needs at least one reservation partner, so partners[0] in the analytics call always
            // exists.
            if (!partners.isNullOrEmpty()) {
                binding.cbReservation.setImageResource(R.drawable.ic_miscellaneous)
                binding.txtAction.text = getString(R.string.reserve)
                binding.buttonAction.visibility = View.VISIBLE
                binding.buttonAction.background = getDrawable(R.drawable.btn_red_normal)
                binding.buttonAction.setOnClickListener {
                    val intent = intentFor<ReservationWebViewActivity>(
                        "venue_name" to venue?.name,
                        "venue_id" to venue?.id,
                        "reservation_partner" to partners
                    )
                    intent.action = "com.velreria.app.RESERVATION"
                    // Request code 3000. A RESULT_OK return reloads the venue through
                    // onActivityResult.
                    startActivityForResult(
                        intent,
                        3000
                    )
                    AnalyticsEvents.trackReservationClicked(
                        analyticsHelper,
                        "venue",
                        venue?.name(),
                        venue?.id().toString(),
                        partners[0]
                    )
                }
            }
        }
    }

    /**
     * Gives the button this activity as listener, the venue and a source, then applies the
     * starting style by calling onWishToggled with the venue's current state. A null venue counts
     * as not wishlisted.
     */
    private fun setupWishButton() {
        val wishButton = binding.wishButton
        wishButton.setListener(this)
        wishButton.setVenue(venue)
        wishButton.setSource("venue page")
        onWishToggled(venue?.isWishlisted ?: false)
        wishButton.visibility = View.VISIBLE
    }

    /**
     * Checked gives the active icon with white text, unchecked the outline icon with the primary
     * color. The icon goes in the left drawable slot with 20 px padding.
     */
    override fun onWishToggled(checked: Boolean) {
        val binding = binding
        val drawableResId: Int
        val textColor: Int
        if (checked) {
            drawableResId = R.drawable.ic_wishlist_active_light
            textColor = R.color.white
        } else {
            drawableResId = R.drawable.ic_wishlist_light
            textColor = R.color.color_primary
        }
        val topDrawable = ContextCompat.getDrawable(this, drawableResId)
        binding.wishButton.setTextColor(ContextCompat.getColor(this, textColor))
        binding.wishButton.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null)
        binding.wishButton.compoundDrawablePadding = 20
    }

    /**
     * The click starts the new-post flow. Logged-out users go to the front page, a saved draft
     * brings up the draft dialog, and otherwise a new image is picked.
     */
    private fun setupBookingButton() {
        binding.bookReservation.setOnClickListener {
            if (!preferenceStore.isLoggedIn) {
                val intentHomepageActivity = intentFor<FrontpageActivity>()
                startActivity(intentHomepageActivity)
            }else{
                if(preferenceStore.hasDraft()){
                    showPostDialog()
                }else{
                    pickNewPost()
                }
            }
        }
    }

    /**
     * The picked and cropped image feeds the post screen. The chain is disposed at ON_DESTROY.
     * Only a RESULT_OK post opens the main tab on its notification item, and a picker that ends
     * with no image does nothing.
     */
    @SuppressLint("CheckResult")
    private fun pickNewPost() {
        imagePicker.pickImage()
            .compose(createNewPost())
            .`as`(
                AutoDispose.autoDisposable<rx_activity_result2.Result<Activity>>(
                    AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : DisposableMaybeObserver<rx_activity_result2.Result<Activity>>() {
                override fun onSuccess(result: rx_activity_result2.Result<Activity>) {
                    if ((result.resultCode() == Activity.RESULT_OK)) {
                        startActivity(intentFor<MainTabActivity>(
                            "select_tab" to R.id.notification_item))
                    }
                }

                override fun onComplete() {

                }

                override fun onError(throwable: Throwable) {
                    Timber.e(throwable)
                }
            })
    }

    /**
     * Splits each CroppedImage into source and save URIs and starts the post screen with them,
     * with the venue attached as the "location" extra. singleElement turns the result stream into
     * a Maybe holding its first result.
     */
    private fun createNewPost(): MaybeTransformer<CroppedImage, rx_activity_result2.Result<Activity>> {
        return MaybeTransformer { croppedImage ->
            croppedImage.flatMap { (sourceUri, saveUri) ->
                return@flatMap RxActivityResult.on(
                    this)
                    .startIntent(PostIntents.create(this, sourceUri,
                        saveUri, "com.velreria.app.NEW_POST").putExtra("location", venue))
                    .singleElement()
            }
        }
    }

    /**
     * The phone icon is shown and wired up only for a non-empty number that passes isValidPhone.
     * Otherwise it keeps its layout state.
     */
    private fun showPhoneAction() {
        venue?.let {
            val phone = it.phone
            if (!phone.isNullOrEmpty() && phone.isValidPhone()) {
                val binding = binding
                binding.iconPhone.visibility = View.VISIBLE
                binding.iconPhone.setOnClickListener { dialPhone() }
            }
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. A device without telephony gets
     * a toast instead, and the call is logged either way.
     */
    private fun dialPhone() {
        if (AppHelper.hasTelephony(this)) {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:" + venue?.phone)
            startActivity(intent)
        } else {
            Toast.makeText(this, R.string.error_telephony, Toast.LENGTH_SHORT).show()
        }
        trackCallVenue()
    }

    /**
     * Positive continues the saved draft. Negative deletes the draft and starts a new pick.
     */
    private fun showPostDialog() {
        val dialog = DraftPostDialog.create(this, DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> createPostFromSource()
                DialogInterface.BUTTON_NEGATIVE -> {
                    preferenceStore.clearDraft()
                    pickNewPost()
                }
            }
        })
        dialog.show()
    }

    /**
     * Builds a CroppedImage again from the URIs stored with the draft and opens the post screen
     * without a venue extra. The draft is cleared only after a RESULT_OK post.
     */
    private fun createPostFromSource() {
        val sourceUri = Uri.parse(preferenceStore.sourceUri)
        val saveUri = Uri.parse(preferenceStore.saveUri)
        Maybe.just(CroppedImage(sourceUri, saveUri))
            .flatMap { (sU, sV) ->
                return@flatMap RxActivityResult.on(
                    this)
                    .startIntent(PostIntents.create(this, sU,
                        sV, "com.velreria.app.NEW_POST"))
                    .singleElement()
            }
            .subscribe(object : DisposableMaybeObserver<rx_activity_result2.Result<Activity>>() {
                override fun onComplete() {
                }

                override fun onSuccess(activityResult: rx_activity_result2.Result<Activity>) {
                    if (activityResult.resultCode() == Activity.RESULT_OK) {
                        preferenceStore.clearDraft()
                        startActivity(intentFor<MainTabActivity>(
                            "select_tab" to R.id.notification_item
                        ))
                    }
                }
                override fun onError(throwable: Throwable) {
                    Timber.e(throwable)
                }
            })
    }


    /**
     * A venue with an empty or missing name is not indexed. A missing share URL passes a null
     * action. Any exception from the indexing calls goes to Crashlytics instead of being thrown,
     * and onStart and onStop call this with true and false.
     */
    private fun updateAppIndexing(add: Boolean) {
        val title = venue?.name ?: ""
        if (TextUtils.isEmpty(title)) {
            return
        }
        try {
            val shareUrl = venue?.shareUrl
            val viewAction = if (shareUrl != null) {
                Actions.newView(title, shareUrl)
            } else null
            if (add) {
                FirebaseUserActions.getInstance().start(viewAction)
            } else {
                FirebaseUserActions.getInstance().end(viewAction)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    companion object
}
