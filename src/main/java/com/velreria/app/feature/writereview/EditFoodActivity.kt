/*
 * Hosts the screen for composing a new food post from a captured image or editing an existing
 * Food, with the intent action choosing which. onCreate builds a FoodPost into FoodEditViewModel,
 * filling a new post from saved instance state or else a stored draft, and the view model is built
 * with the FoodPostCallbacks object that saves edits, opens the location and box pickers, shows
 * the photo and reports errors. The back button goes through a save-or-discard draft dialog. The
 * title, description, location and draft flags are kept as activity state and reported to
 * analytics when a draft is discarded.
 */
package com.velreria.app.feature.writereview

import android.app.Activity
import android.content.Context
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.velreria.app.VelreriaApplication
import com.velreria.app.R
import com.velreria.app.activities.PhotoViewActivity
import com.velreria.app.activities.SelectBoxActivity
import com.velreria.app.activities.base.BaseActivity
import com.velreria.app.data.food.FoodRepository
import com.velreria.app.databinding.ActivityFoodEditBinding
import com.velreria.app.dialog.progress.ProgressDialogs
import com.velreria.app.feature.FoodEvent
import com.velreria.app.feature.FoodSavedEvent
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.selectfoodlocation.SelectFoodLocationActivity
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.FoodPostHelper
import com.velreria.app.helpers.PreferenceStore
import com.velreria.app.models.Box
import com.velreria.app.models.DraftPost
import com.velreria.app.models.Food
import com.velreria.app.models.FoodPost
import com.velreria.app.models.Venue
import com.google.android.material.snackbar.Snackbar
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.subjects.PublishSubject
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import timber.log.Timber

import java.util.Date
import javax.inject.Inject

import rx_activity_result2.Result
import rx_activity_result2.RxActivityResult

class EditFoodActivity : BaseActivity() {

    /**
     * Plain coordinate pair that selectLocation turns into a Location extra for the location
     * picker.
     */
    data class LatLng(val lat: Double, val lng: Double)

    /**
     * Analytics flags passed to trackDraftDiscarded; onCreate resets all of them, and isNewPost is
     * true only for the NEW_POST action.
     */
    private var isNewPost: Boolean = false
    private var hasTitle: Boolean = false
    private var locationChanged: Boolean = false
    private var hasDescription: Boolean = false

    companion object {

        /**
         * Lives in the companion, so one value is shared by every instance in the process; it is
         * set from outside through setDraftSaved, reset to false in each onCreate, and read only
         * by discardDraft.
         */
        private var draftSaved: Boolean = false

        @JvmStatic
        public fun setDraftSaved(isnewDraftSaved: Boolean) {
            draftSaved = isnewDraftSaved
        }
    }



    @Inject
    lateinit var foodRepository: FoodRepository

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    @Inject
    lateinit var eventSubject: PublishSubject<FoodEvent>

    @Inject
    lateinit var preferenceStore: PreferenceStore

    /**
     * autoDismiss(false) keeps the buttons from closing the dialog by themselves: saveDraft
     * dismisses it explicitly, and discardDraft closes it through onBackPressed. No neutral text
     * is set, so the NEUTRAL branch does nothing.
     */
    private val saveDraftDialog: MaterialDialog by lazy {
        MaterialDialog.Builder(this)
                .title(R.string.dialog_draft_title)
                .content(R.string.dialog_draft_description)
                .positiveText(R.string.save)
                .negativeText(R.string.discard)
                .autoDismiss(false)
                .onAny(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        when (which) {
                            DialogAction.POSITIVE -> saveDraft()
                            DialogAction.NEGATIVE -> discardDraft()
                            DialogAction.NEUTRAL -> {
                            }
                        }
                    }

                }).build()
    }


    /**
     * Because the dialog is showing when Discard is pressed, this onBackPressed call dismisses it
     * and runs the default back handling. The analytics event is sent after that call, and
     * hasTitle and hasDescription are only ever switched on here, never back off.
     */
    fun discardDraft() {
        preferenceStore.clearDraft()
        onBackPressed()

        val title = viewModel.title.get()
        val description = viewModel.description.get()
        if (!title.isNullOrEmpty())
            hasTitle = true


        if (!description.isNullOrEmpty())
            hasDescription = true



        AnalyticsEvents.trackDraftDiscarded(
                analyticsHelper,
                isNewPost,
                hasTitle,
                locationChanged,
                hasDescription,
                draftSaved)
    }

    /**
     * The first back press only shows the draft dialog; a press while it is showing closes it and
     * then leaves the screen normally.
     */
    override fun onBackPressed() {
        if (!saveDraftDialog.isShowing)
            saveDraftDialog.show()
        else {
            saveDraftDialog.dismiss()
            super.onBackPressed()
        }
    }

    /**
     * Used only to reach filesDir when a new post's image path is built.
     */
    private val activityContext: Context = this

    /**
     * The content view is set on first access, which is binding.toolbar in the EDIT_POST branch or
     * binding.setViewModel otherwise, so the layout is never inflated before injection.
     */
    val binding: ActivityFoodEditBinding by lazy {
        DataBindingUtil.setContentView<ActivityFoodEditBinding>(this, R.layout.activity_food_edit)
    }

    /**
     * Created on first use in onCreate, after injection; callbacks is declared below but is
     * already initialised by then because this delegate is lazy.
     */
    val viewModel: FoodEditViewModel by lazy {
        FoodEditViewModel(this@EditFoodActivity, intent, action, callbacks)
    }

    val callbacks = object : FoodPostCallbacks {
        // Results come back on the UI thread. The progress dialog is shown on subscribe and hidden
        // in doFinally on success, error or disposal, and AutoDispose ends the subscription with
        // the activity lifecycle. On success a FoodSavedEvent is published and the screen closes;
        // on failure the error is logged, a generic error is shown and the screen stays open.
        override fun save(post: FoodPost) {
            foodRepository.edit(post)
                    .observeOn(schedulerProvider.ui())
                    .doOnSubscribe { showProgressDialog() }
                    .doFinally { hideProgressDialog() }
                    .`as`(AutoDispose.autoDisposable<Food>(AndroidLifecycleScopeProvider.from(this@EditFoodActivity)))
                    .subscribeWith(object : DisposableSingleObserver<Food>() {
                        override fun onSuccess(t: Food) {
                            eventSubject.onNext(FoodSavedEvent(t))
                            finish()
                        }

                        override fun onError(t: Throwable) {
                            Timber.e(t)
                            showGenericError()
                        }
                    })
        }

        // Removes the copy of this post stored in FoodPostHelper during onCreate, records
        // analytics, and returns RESULT_OK to the caller.
        override fun onSaved(post: FoodPost, venue: Venue?) {
            FoodPostHelper.getInstance(this@EditFoodActivity).let {
                it.remove(it.find(post))
            }
            AnalyticsEvents.trackPostSubmitted(analyticsHelper)
            AnalyticsEvents.trackFoodPosted(analyticsHelper, post.food, venue)
            setResult(Activity.RESULT_OK)
            finish()
        }

        // Passes both the local image path and the remote URL, so either may be null depending on
        // the post.
        override fun viewPhoto(post: FoodPost) {
            this@EditFoodActivity.startActivity<PhotoViewActivity>(
                    "path" to post.imagePath,
                    "url" to post.food?.imageUrl)
        }

        // A null latLng sends a null location extra; otherwise a Location with provider "exif"
        // carries the coordinates. Only a RESULT_OK result with data updates the view model and
        // marks locationChanged for analytics, and any other result is ignored.
        override fun selectLocation(post: FoodPost, latLng: LatLng?) {
            val location: Location? = latLng?.let {
                Location("exif").apply {
                    latitude = it.lat
                    longitude = it.lng
                }
            }
            RxActivityResult.on(this@EditFoodActivity)
                    .startIntent(intentFor<SelectFoodLocationActivity>("post" to post, "location" to location))
                    .subscribeWith(object : DisposableObserver<Result<EditFoodActivity>>() {
                        override fun onNext(t: Result<EditFoodActivity>) {
                            if (t.resultCode() == Activity.RESULT_OK)
                                t.data()?.let {
                                    viewModel.updateLocation(it)
                                    locationChanged = true
                                }
                        }

                        override fun onError(t: Throwable) {
                            Timber.e(t)
                        }

                        override fun onComplete() {
                        }
                    })
        }

        // Same result handling as selectLocation, except that the chosen box does not touch any
        // analytics flag.
        override fun selectBox(post: FoodPost) {
            RxActivityResult.on(this@EditFoodActivity)
                    .startIntent(this@EditFoodActivity.intentFor<SelectBoxActivity>("post" to post))
                    .subscribeWith(object : DisposableObserver<Result<EditFoodActivity>>() {
                        override fun onNext(t: Result<EditFoodActivity>) {
                            if (t.resultCode() == Activity.RESULT_OK)
                                t.data()?.let {
                                    viewModel.updateBox(it)
                                }
                        }

                        override fun onError(t: Throwable) {
                            Timber.e(t)
                        }

                        override fun onComplete() {
                        }
                    })
        }

        // The errors are shown one per line, and the text view is limited to five lines, so longer
        // lists are cut off.
        override fun showErrors(errors: List<String>) {
            val snackbar = (Snackbar.make(binding.root, errors.joinToString("\n"), Snackbar.LENGTH_LONG))
            (snackbar.view.findViewById<TextView>(R.id.snackbar_text))?.setMaxLines(5)
            snackbar.show()
        }
    }

    /**
     * Injection must come before anything below uses preferenceStore, the repository or the lazy
     * viewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as VelreriaApplication).appComponent.inject(this)
        setProgressDialog(ProgressDialogs.create(this, R.string.progress_loading))
        Global.with(this).markPending(false)
        when (action) {
            "com.velreria.app.NEW_POST" -> {
                val path = activityContext.filesDir
                // A missing extra defaults to now, and a non-positive value is also replaced with
                // now, so an extra of 0 yields the current time.
                val datetime: Long = intent.getLongExtra("datetime", System.currentTimeMillis())
                val dt: Long = if (datetime <= 0) System.currentTimeMillis() else datetime
                // Without an image URI the activity finishes with an error and returns early,
                // skipping setViewModel and the toolbar setup.
                val uri = intent.getParcelableExtra<Uri>("image_uri") ?: run {
                    finishWithError()
                    return
                }
                viewModel.post.set(FoodPost(Food()).apply {
                    // Every "/files" in the URI path is removed before it is joined to filesDir;
                    // for example, filesDir "/data/x/files" and encodedPath "/files/a.jpg" give
                    // "/data/x/files/a.jpg".
                    imagePath = path.toString() + uri.encodedPath?.replace("/files", "")
                    food?.setDateAndMealType(Date(dt))
                    // The current box is a default that saved state or a loaded draft may replace
                    // below.
                    Global.with(this@EditFoodActivity).currentBox()?.let {
                        food?.box = it
                    }
                    savedInstanceState?.let {
                        it.getString("title")?.let {
                            food?.name = it
                        }
                        it.getString("content")?.let {
                            food?.description = it
                        }
                        it.getParcelable<Venue>("venue")?.let {
                            food?.venue = it
                        }
                        it.getParcelable<Box>("box")?.let {
                            food?.box = it
                        }
                    }
                    // A stored draft is loaded only on a fresh start, so saved instance state wins
                    // on recreation. The draft overwrites all four fields, including with null
                    // values, and it is not cleared here.
                    if (savedInstanceState==null)
                    {
                        if(preferenceStore.hasDraft()) {


                            val draft = preferenceStore.loadDraft()
                            food?.let {
                                it.name = draft.title
                                it.description = draft.description
                                it.venue = draft.venue
                                it.box = draft.box
                            }

                        }
                    }
                    else
                    {
                        savedInstanceState.getString("title")?.let {
                            food?.name = it
                        }
                        savedInstanceState.getString("content")?.let {
                            food?.description = it
                        }
                        savedInstanceState.getParcelable<Venue>("venue")?.let {
                            food?.venue = it
                        }
                        savedInstanceState.getParcelable<Box>("box")?.let {
                            food?.box = it
                        }
                    }
                })
                viewModel.updateLocation(intent)
                // The post is stored as soon as it is built, and onSaved later removes it by
                // finding it again.
                FoodPostHelper.getInstance(this).store(viewModel.post.get(), true)
            }
            "com.velreria.app.EDIT_POST" -> {
                // Guarantees a non-null venue for edited posts by substituting an empty Venue.
                viewModel.post.set(FoodPost(intent.getParcelableExtra<Food>("food")).apply {
                    if (food?.venue == null)
                        food?.venue = Venue()
                })
                binding.toolbar.title = "Edit Post"
            }
        }
        binding.setViewModel(viewModel)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        // These resets run on every onCreate, including recreation, so a draftSaved value set
        // before this point is lost.
        isNewPost = action == "com.velreria.app.NEW_POST"
        hasTitle=false
        locationChanged=false
        hasDescription=false
       draftSaved=false


    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.form, menu)
        return true
    }

    /**
     * The keyboard is hidden for any menu item; only the done item is handled here, and the rest
     * go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        hideKeyboard()
        return when (item.itemId) {
            R.id.done -> {
                viewModel.submit()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The keys match those read back in onCreate. Title and content are trimmed, and any of the
     * four values may be stored as null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("title", viewModel.title.get()?.trim())
        outState.putString("content", viewModel.description.get()?.trim())
        outState.putParcelable("venue", viewModel.post.get()?.food?.venue)
        outState.putParcelable("box", viewModel.post.get()?.food?.box)



    }

    /**
     * A null title or description becomes an empty string, while venue and box may stay null.
     * Calling finish directly instead of onBackPressed keeps the dialog from reopening, and
     * draftSaved is not changed here.
     */
    public fun saveDraft() {
        val title = viewModel.title.get()?.trim() ?: ""
        val description = viewModel.description.get()?.trim() ?: ""
        val venue = viewModel.post.get()?.food?.venue
        val box =viewModel.post.get()?.food?.box
        val post = DraftPost(title,description,venue,box)
        preferenceStore.saveDraft(post)
        saveDraftDialog.dismiss()
        finish()

    }
}
