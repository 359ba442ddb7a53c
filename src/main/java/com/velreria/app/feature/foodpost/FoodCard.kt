/*
 * Shows one Food post as a card whose content and click handlers come from a FoodCardViewModel
 * built in bindViews, while the inner FoodCardActions carries out what the user picks: it opens
 * screens, sends like, unlike, report and delete requests, publishes FoodEvents and records
 * analytics. The constructor inflates the binding and reads the header option and action flag from
 * XML attributes. Callers set food, source and the flags, then call updateFood or bindViews,
 * because injection happens there and the navigator's actions use the injected fields. The
 * navigator reads the card's current food and source each time it acts, so later changes to them
 * take effect on the next action.
 */
package com.velreria.app.feature.foodpost


import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.velreria.app.VelreriaApplication
import com.velreria.app.R
import com.velreria.app.Styleables
import com.velreria.app.activities.CommentActivity
import com.velreria.app.activities.SelectBoxActivity
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.food.FoodRepository
import com.velreria.app.data.retrofit.ActionApi
import com.velreria.app.databinding.WidgetFoodCardBinding
import com.velreria.app.dialog.common.ConfirmExitDialogs
import com.velreria.app.dialog.progress.ProgressDialogs
import com.velreria.app.feature.FoodDeletedEvent
import com.velreria.app.feature.FoodEvent
import com.velreria.app.feature.FoodLikedEvent
import com.velreria.app.feature.FoodUnlikedEvent
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.box.BoxActivity
import com.velreria.app.feature.onboarding.frontpage.FrontpageActivity
import com.velreria.app.feature.venue.page.VenueActivity
import com.velreria.app.feature.writereview.EditFoodActivity
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.PreferenceStore
import com.velreria.app.models.Food
import com.velreria.app.models.Venue
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import timber.log.Timber
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class FoodCard : FrameLayout {

    /**
     * Source passed to analytics events and to the screens opened from this card.
     */
    var source: String? = null

    /**
     * Shared event stream; after a delete, like or unlike request completes the matching event is
     * pushed here, and nothing is pushed when the request fails.
     */
    @Inject lateinit var eventSubject: PublishSubject<FoodEvent>

    @Inject lateinit var actionApi: ActionApi
    @Inject lateinit var schedulerProvider: SchedulerProvider
    @Inject lateinit var foodRepository: FoodRepository
    @Inject lateinit var analyticsHelper: AnalyticsHelper
    @Inject lateinit var store: PreferenceStore

    interface DeleteListener {
        fun onDelete(food: Food)
    }

    /**
     * Holds at most one listener; setOnDeleteListener replaces any earlier one, and it is called
     * only after a delete completes.
     */
    private var onDeleteListener: DeleteListener? = null

    /**
     * Read once, on first access after injection, and cached for the card's lifetime, so logging
     * in or out later does not change what this card does.
     */
    private val isLoggedIn: Boolean by lazy { store.isLoggedIn() }

    /**
     * Starts as an empty Food until updateFood supplies the real one; bindViews and every action
     * read whatever is stored here at that moment.
     */
    var food: Food = Food()
    val venue: Venue?
        get() { return food.venue }

    /**
     * The constructor overwrites this from the XML attribute; it only reaches the view model, on
     * the next bindViews.
     */
    var showActions: Boolean = true

    /**
     * Offers the edit and delete options only when this is true and the current user owns the
     * food.
     */
    var showEditable: Boolean = true

    /**
     * The ints match the XML attribute values, and value is what the view model receives as the
     * header setting.
     */
    enum class HeaderOption(val value: Int) {
        VENUE(0),
        GUIDE(1),
        HIDE(2);

        companion object {

            private val valueMap = HeaderOption.values().associateBy { it.value }

            /**
             * Maps 0, 1 and 2 to VENUE, GUIDE and HIDE; any other number, such as 3 from a bad
             * attribute, throws instead of falling back to a default.
             */
            fun fromValue(value: Int): HeaderOption =
                    valueMap[value] ?: throw IllegalStateException("Look up failed for ${HeaderOption::class.java}")

        }

    }

    /**
     * Holds only the pending like or unlike request, so toggleLike can cancel it before starting
     * another.
     */
    private val disposables = CompositeDisposable()

    var headerOption: HeaderOption = HeaderOption.VENUE

    val binding: WidgetFoodCardBinding
    val navigator: FoodCardNavigator

    /**
     * Inner class, so every method uses the card's current food, source and injected fields rather
     * than copies taken when the navigator was created.
     */
    private inner class FoodCardActions(private val context: Context) : FoodCardNavigator {

        override fun share() {
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                // A food without a venue is shared by its own name; otherwise the venue's name is
                // used. Both texts include shareUrl.
                val text = if (food.venue == null) {

                    context.getString(R.string.share_food).format(food.name, food.shareUrl)
                } else
                    context.getString(R.string.copy_share_review).format(venue?.name(), food.shareUrl)

                putExtra(Intent.EXTRA_TEXT, text)
            }
            // Opens the system chooser so the user picks the app; the share is tracked only when
            // source is set, whether or not anything is actually sent.
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)))

            (source)?.let {
                AnalyticsEvents.trackShare(analyticsHelper, food, it)
            }
        }

        /**
         * Logged-out users are sent to the front page and no analytics event is recorded for them.
         */
        override fun comment() {
            if (isLoggedIn) {
                context.startActivity<CommentActivity>("food" to food)
                (source)?.let {
                    AnalyticsEvents.trackFoodTap(analyticsHelper, food, it)
                }
            } else
                context.startActivity<FrontpageActivity>()
        }

        override fun showOptions() {
            // A food with no user is checked as user id 0, which gives the non-editable list
            // unless id 0 counts as the current user.
            val isEditable = Global.with(context).isCurrentUser(food.user?.id ?: 0) && showEditable
            (source?.let { AnalyticsEvents.trackOptions(analyticsHelper, food, it) })

            MaterialDialog.Builder(context)
                    .title(R.string.dialog_options_food)
                    .items(if (isEditable) R.array.options_food_editable else R.array.options_food)
                    .itemsCallback({ dialog, view, which, text ->
                        if (isEditable) {
                            // The editable list maps 0 to edit, 1 to delete and 2 to report; the
                            // index must stay in line with the order of the string array.
                            when (which) {
                                0 -> {
                                    context.startActivity(context.intentFor<EditFoodActivity>("food" to food).apply {
                                        action = "com.velreria.app.EDIT_POST"
                                    })
                                    AnalyticsEvents.trackFoodAction(analyticsHelper, food.id, "edit")
                                }

                                1 -> {
                                    // Nothing is deleted until the user confirms in this dialog;
                                    // the progress dialog and the request start only inside the
                                    // confirm callback.
                                    val yes = DialogInterface.OnClickListener { di, i ->
                                        val progress = ProgressDialogs.create(context, R.string.progress_delete)
                                        progress.show()
                                        // The result is observed on the UI thread, and AutoDispose
                                        // cancels the request if the card is detached, in which
                                        // case neither callback runs.
                                        foodRepository.delete(food.id)
                                                .observeOn(schedulerProvider.ui())
                                                .`as`(AutoDispose.autoDisposable<Any>(ViewScopeProvider.from(this@FoodCard)))
                                                .subscribeWith(object : DisposableCompletableObserver() {
                                                    // On failure only the progress dialog is closed; the
                                                    // listener, the event stream and analytics are left
                                                    // untouched and the user gets no message.
                                                    override fun onError(throwable: Throwable) {
                                                        progress.dismiss()
                                                    }

                                                    // The progress dialog is dismissed first, then the
                                                    // listener and the event stream hear about the
                                                    // deletion, then it is tracked.
                                                    override fun onComplete() {
                                                        progress.dismiss()
                                                        onDeleteListener?.onDelete(food)
                                                        eventSubject.onNext(FoodDeletedEvent(food))
                                                        AnalyticsEvents.trackFoodAction(analyticsHelper, food.id, "delete")

                                                    }
                                                })
                                    }
                                    ConfirmExitDialogs.confirmDelete(context, yes).show()
                                }
                                2 -> {
                                    // The toast and tracking happen before the request is sent, so
                                    // the user sees the report confirmation even if the request
                                    // later fails; failures are only logged.
                                    context.toast(R.string.toast_report)
                                    (source)?.let {
                                        AnalyticsEvents.trackReport(analyticsHelper, food, it)
                                    }
                                    (actionApi.reportFood(ActionApi.FoodId(food.id))
                                            .observeOn(schedulerProvider.ui())
                                            .`as`(AutoDispose.autoDisposable<Any>(ViewScopeProvider.from(this@FoodCard)))
                                            .subscribeWith(object : DisposableCompletableObserver() {
                                                override fun onComplete() {
                                                }

                                                override fun onError(e: Throwable) {
                                                    Timber.e(e)
                                                }
                                            }))
                                }
                            }
                        } else if (!isEditable && which == 0) {
                            context.toast(R.string.toast_report)
                            (source)?.let {
                                AnalyticsEvents.trackReport(analyticsHelper, food, it)
                            }
                            (actionApi.reportFood(ActionApi.FoodId(food.id))
                                    .observeOn(schedulerProvider.ui())
                                    .`as`(AutoDispose.autoDisposable<Any>(ViewScopeProvider.from(this@FoodCard)))
                                    .subscribeWith(object : DisposableCompletableObserver() {
                                        override fun onComplete() {
                                        }

                                        override fun onError(e: Throwable) {
                                            Timber.e(e)
                                        }
                                    }))
                        }
                    }).build()
                    .show()
        }

        override fun collapseText() {
            binding.textFoodName.collapse()
            binding.textDescription.collapse()
            (source)?.let {
                AnalyticsEvents.trackFoodTap(analyticsHelper, food, it)
            }
        }

        /**
         * liked is the state before the tap: false sends a like and true sends an unlike. Returns
         * early when there is no view model, no signed-in owner or no post.
         */
        override fun toggleLike(liked: Boolean) {
            val vm = binding.viewModel ?: return
            val owner = Global.with(context).owner ?: return
            // This local food comes from the view model's post and hides the card's food field for
            // the rest of this method.
            val food = vm.post.get() ?: return

            // Cancels any like or unlike still pending, so quick repeated taps leave only the
            // latest request running.
            disposables.clear()
            val disposable = when (liked) {
                false -> actionApi.likeFood(food.id)
                        .observeOn(schedulerProvider.ui())
                        .`as`(AutoDispose.autoDisposable<Any>(ViewScopeProvider.from(this@FoodCard)))
                        .subscribeWith(object : DisposableCompletableObserver() {
                            // On failure the liked flag is set back to false, the state passed in,
                            // and no event is published.
                            override fun onError(err: Throwable) {
                                Timber.e(err)
                                vm.likedSubject().set(false)
                            }

                            override fun onComplete() {
                                eventSubject.onNext(FoodLikedEvent(food, owner))
                                (vm.source)?.let { AnalyticsEvents.trackLike(analyticsHelper, it, vm.post.get()!!) }
                            }

                        })

                true -> actionApi.unlikeFood(food.id)
                        .observeOn(schedulerProvider.ui())
                        .`as`(AutoDispose.autoDisposable<Any>(ViewScopeProvider.from(this@FoodCard)))
                        .subscribeWith(object : DisposableCompletableObserver() {
                            // Sets the liked flag back to true, the state before the unlike was
                            // sent.
                            override fun onError(err: Throwable) {
                                Timber.e(err)
                                vm.likedSubject().set(true)
                            }

                            override fun onComplete() {
                                eventSubject.onNext(FoodUnlikedEvent(food, owner))
                            }

                        })
            }
            disposables.add(disposable)

            // Runs right after the request is started, not when it finishes, so bound views
            // refresh straight away.
            vm.post.notifyChange()
        }

        override fun selectBox() {
            if (isLoggedIn) {
                (source)?.let {
                    AnalyticsEvents.trackSelectBox(analyticsHelper, food, it)
                }
                // Only the food id is passed, not the Food itself; logged-out users go to the
                // front page and nothing is tracked.
                context.startActivity<SelectBoxActivity>("food_id" to food.id)
            } else
                context.startActivity<FrontpageActivity>()
        }

        override fun openVenue() {
            // source is sent under two keys, and the medium and content values are fixed strings
            // for this card.
            context.startActivity<VenueActivity>("venue" to food.venue, "source" to source,
                    "bpa_source" to source,"bpa_medium" to "food","bpa_content" to "food card")
            AnalyticsEvents.trackFoodAction(analyticsHelper, food.id, "view venue")
        }

        override fun openBox() {
            context.startActivity<BoxActivity>("box" to food.box, "source" to source)
        }

    }

    /**
     * Creating the card from code passes no attributes, so the header option defaults to VENUE and
     * actions are shown.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        // Attaches the inflated layout to this FrameLayout, which is why the binding and navigator
        // must be set here in the constructor.
        binding = WidgetFoodCardBinding.inflate(inflater, this, true)
        navigator = FoodCardActions(context)

        val a = context.theme.obtainStyledAttributes(attrs, Styleables.FoodCard, 0, 0)

        // index 1 holds the header option, index 0 whether actions are shown
        headerOption = HeaderOption.fromValue(a.getInteger(1, 0))

        showActions = a.getBoolean(0, true)
        // The TypedArray must be recycled once both values have been read.
        a.recycle()
    }

    fun bindViews() {
        // Injection must run before isLoggedIn is first read below. If the application context is
        // not a VelreriaApplication, nothing is injected and the lateinit fields stay unset.
        val app = context.applicationContext as? VelreriaApplication
        app?.appComponent?.inject(this)

        // Overwrites headerOption itself, so the VENUE header turns into HIDE when the food has no
        // venue to show.
        if (food.venue == null && headerOption == HeaderOption.VENUE) headerOption = HeaderOption.HIDE

        // A new view model is built on every call, taking a snapshot of food, login state, header
        // value, flags and source.
        val vm = FoodCardViewModel(context, food, isLoggedIn, headerOption.value, showActions, navigator, source)

        // The description's state sets the starting value; the checks below can only turn it to
        // true, never back to false.
        vm.expandedSubject().set(binding.textDescription.showExpandView)
        binding.viewModel = vm

        // Mark the card as expandable once the texts have been laid out
        val foodName = binding.textFoodName
        // If the name is already laid out with no layout pending, showExpandView can be read now;
        // otherwise the check waits for the next layout pass.
        if (ViewCompat.isLaidOut(foodName) && !foodName.isLayoutRequested) {
            binding.viewModel?.let {
                if (foodName.showExpandView) {
                    it.expandedSubject().set(true)
                }
            }
        } else {
            foodName.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removes itself first, so the check runs once per bindViews and listeners do
                    // not pile up across rebinds.
                    v.removeOnLayoutChangeListener(this)
                    val tv = v as ExpandableTextView
                    binding.viewModel?.let {
                        if (tv.showExpandView) {
                            it.expandedSubject().set(true)
                        }
                    }
                }
            })
        }

        val desc = binding.textDescription
        // Same check as for the name: the description read either now or after its next layout
        // pass.
        if (ViewCompat.isLaidOut(desc) && !desc.isLayoutRequested) {
            binding.viewModel?.let {
                if (desc.showExpandView) {
                    it.expandedSubject().set(true)
                }
            }
        } else {
            desc.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)
                    val tv = v as ExpandableTextView
                    binding.viewModel?.let {
                        if (tv.showExpandView) {
                            it.expandedSubject().set(true)
                        }
                    }
                }
            })
        }
        // Applies the new view model at once instead of on the next frame, so the card does not
        // briefly show the previous food.
        binding.executePendingBindings()
    }

    fun updateFood(food: Food?) {
        // A null food is ignored and the card keeps showing the previous food without rebinding.
        if (food == null) return
        this.food = food
        bindViews()
    }

    fun setOnDeleteListener(listener: DeleteListener) {
        onDeleteListener = listener
    }

    /**
     * Notifies the view model's `post` field so that the components of the food card bound to it are refreshed.
     * Call this whenever a component of the food card might change.
     */
    fun refreshHeader() {
        binding.viewModel?.post?.notifyChange()
    }
}
