/*
 * Shows a membership summary screen and handles its actions: loading, starting a purchase,
 * cancelling, choosing a payment method and clearing a subscription. onCreate sets up the layout
 * and registers the activity as a lifecycle observer, so populateData reloads the view model on
 * every resume and on pull-to-refresh. showCustomer gives the customer to the controller and, for
 * subscriptions not set to cancel, fetches the Stripe customer to fill in the default payment
 * label and icon. Results from child activities come back through RxActivityResult and are written
 * into the view model's payment fields or trigger a reload.
 */
package com.velreria.app.feature.beyond.summary.membership

import javax.inject.Inject

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.afollestad.materialdialogs.MaterialDialog
import com.velreria.app.R
import com.velreria.app.databinding.ActivityMembershipSummaryBinding
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.CustomerSessionHandler
import com.velreria.app.feature.RecyclerBinder
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.analytics.events.AnalyticsEventsLogger
import com.velreria.app.feature.analytics.events.MembershipEvents
import com.velreria.app.feature.beyond.AppEphemeralKeyProvider
import com.velreria.app.feature.beyond.PaymentMethod
import com.velreria.app.feature.beyond.PaymentSourceMapper
import com.velreria.app.feature.beyond.feedback.FeedbackActivity
import com.velreria.app.feature.beyond.payment.PaymentMethodRegistry
import com.velreria.app.feature.beyond.payment.SelectPaymentActivity
import com.velreria.app.feature.beyond.summary.purchase.PurchaseSummaryActivity
import com.velreria.app.feature.deeplink.WebDeepLink
import com.velreria.app.feature.FoodEvent
import com.velreria.app.helpers.Global
import com.velreria.app.models.Customer
import com.velreria.app.models.Subscription
import com.stripe.android.CustomerSession
import com.stripe.android.model.Customer as Customer2
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import rx_activity_result2.Result
import rx_activity_result2.RxActivityResult
import timber.log.Timber

@WebDeepLink
class MembershipSummaryActivity : BaseActivity(), MembershipSummaryView, LifecycleObserver {
    /**
     * The lazy binding and controller read this field, so neither may be touched before injection
     * has set it.
     */
    @Inject lateinit var viewModel : MembershipSummaryViewModel
    lateinit var resultSubject: io.reactivex.subjects.PublishSubject<FoodEvent>
    @Inject lateinit var ephemeralKeyProvider: AppEphemeralKeyProvider
    @Inject lateinit var analyticsHelper: AnalyticsHelper

    /**
     * These values are computed once, on first access, from the owner cached then. After a reload,
     * analytics keep reporting the first plan and status. Any missing link in the chain gives
     * "none".
     */
    val owner by lazy { Global.with(this).owner }
    val planId by lazy { owner.customer?.subscription?.plan?.id ?: "none" }
    val planTitle by lazy { owner.customer?.subscription?.plan?.title ?: "none" }
    val subscriptionStatus by lazy { owner.customer?.subscription?.status ?: "none" }
    /**
     * The first access calls setContentView, so the assignment in onCreate is what inflates the
     * layout.
     */
    val binding by lazy { DataBindingUtil.setContentView<ActivityMembershipSummaryBinding>(this, R.layout.activity_membership_summary) }
    val controller by lazy { MembershipSummaryController(viewModel) }

    /**
     * Logs the event, then builds a custom-view dialog whose subtitle depends on plan and
     * suspension. Example: plan "all-day-annual" and suspended null or false gives the annual HTML
     * text with the period-end date inserted twice. Any other non-suspended customer gets the
     * all-day text with one date. Only suspended == true gets the off-peak text, which has no
     * date.
     */
    private fun showSorryToSeeYouGoDialog(customer : Customer?) {
        MembershipEvents.logSorryDialogShown(analyticsHelper, planId, subscriptionStatus)
        val dialog = MaterialDialog.Builder(this)
                .customView(R.layout.dialog_sorry_to_see_you_go, false)
                .build()
        dialog.customView?.let {
            // The date uses a day number, the full English month name and a four-digit year. It is
            // empty when there is no subscription or period end.
            val dateStr = customer?.subscription?.currentPeriodEnd?.let { SimpleDateFormat("dd MMMM yyyy", Locale.US).format(it) } ?: ""
            it.findViewById<TextView>(R.id.back_button).setOnClickListener { dialog.dismiss() }
            it.findViewById<TextView>(R.id.cancel_button).setOnClickListener {
                dialog.dismiss()
                // Passes the cached owner's customer, not the customer argument this dialog was
                // built from.
                startActivity<FeedbackActivity>("customer" to owner.customer)
            }
            it.findViewById<TextView>(R.id.dialog_subtitle).text = when {
                // When the plan id equals the literal, customer is known to be non-null, which
                // allows customer.suspended without a safe call.
                customer?.subscription?.plan?.id == "all-day-annual" && customer.suspended != true ->
                    HtmlCompat.fromHtml(String.format(
                            dialog.context.getString(R.string.membership_cancel_allday_annual),
                            dateStr, dateStr), HtmlCompat.FROM_HTML_MODE_LEGACY)
                customer?.suspended != true -> String.format(dialog.context.getString(R.string.membership_cancel_allday), dateStr)
                else -> dialog.context.getString(R.string.membership_cancel_offpeak)
            }
        }
        dialog.show()
    }

    /**
     * Only reached when downgradePlanId is non-null. It offers to go back, continue to the sorry
     * dialog, or switch to the downgrade plan.
     */
    private fun showBeforeYouGoDialog(customer : Customer?) {
        val dialog = MaterialDialog.Builder(this)
                .customView(R.layout.dialog_before_you_go, false)
                .build()
        dialog.customView?.let {
            it.findViewById<TextView>(R.id.back_button).setOnClickListener { dialog.dismiss() }
            it.findViewById<TextView>(R.id.cancel_button).setOnClickListener {
                dialog.dismiss()
                showSorryToSeeYouGoDialog(customer)
            }
            it.findViewById<TextView>(R.id.switch_button).setOnClickListener {
                // The target plan id travels as the intent action, the same way startPurchase
                // passes it.
                val intent = intentFor<PurchaseSummaryActivity>("source" to "settings")
                intent.action = customer?.subscription?.downgradePlanId
                startActivity(intent)
            }
        }
        dialog.show()
    }

    /**
     * Opens the purchase screen for a result. The result code is not checked: any returned data
     * carrying a "subscription" extra triggers a reload.
     */
    override fun startPurchase(planId: String) {
        RxActivityResult.on(this)
                .startIntent(intentFor<PurchaseSummaryActivity>("source" to "membership details")
                        .apply {
                            action = planId
                        }
                )
                .subscribe(object: DisposableObserver<Result<MembershipSummaryActivity>>() {
                    override fun onComplete() {
                    }

                    override fun onNext(result: Result<MembershipSummaryActivity>) {
                        result.data()?.let {
                            if (it.hasExtra("subscription")) {
                                viewModel.reload()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        Timber.e(e)
                    }
                })
    }

    /**
     * A null customer, subscription or downgrade plan all lead straight to the sorry dialog.
     */
    override fun onCancelRequested(customer: Customer?) {
        when (customer?.subscription?.downgradePlanId) {
            null -> showSorryToSeeYouGoDialog(customer)
            else -> showBeforeYouGoDialog(customer)
        }
    }

    /**
     * The swipe-refresh spinner doubles as the screen's loading indicator.
     */
    override fun hideLoading() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun showLoading() {
        binding.swipeRefreshLayout.isRefreshing = true
    }

    // Wraps the Stripe customer session callback in a Single.
    fun loadCustomer() : Single<Customer2> =
            Single
                    .create<Customer2> { customerEmitter ->
                        CustomerSession
                                .getInstance()
                                .retrieveCurrentCustomer(object : CustomerSession.CustomerRetrievalListener {
                                    // Each attempt times out after 10 seconds. retry(3) then
                                    // resubscribes up to three more times, calling
                                    // retrieveCurrentCustomer again each time, so the worst case
                                    // is about 40 seconds. The isDisposed checks drop callbacks
                                    // that arrive after a timeout or disposal. A null errorMessage
                                    // yields a Throwable with no message.
                                    override fun onError(errorCode: Int, errorMessage: String?) {
                                        if (!customerEmitter.isDisposed) customerEmitter.onError(Throwable(errorMessage))
                                    }

                                    override fun onCustomerRetrieved(customer: Customer2) {
                                        if (!customerEmitter.isDisposed) customerEmitter.onSuccess(customer)
                                    }
                                })
                    }
                    .timeout(10, TimeUnit.SECONDS)
                    .retry(3)

    /**
     * Logs the selection with the plan passed in, which shadows the lazy planId field. Only
     * RESULT_OK with a parcelable "selectedSource" changes the view model. Cancelling leaves the
     * previous label and icon in place.
     */
    override fun openPaymentSelection(planId: String) {
        AnalyticsEventsLogger.logPaymentSelection(analyticsHelper, "settings", planId, planTitle,
                subscriptionStatus)
        RxActivityResult
                .on(this)
                .startIntent(intentFor<SelectPaymentActivity>())
                .subscribe(object: DisposableObserver<Result<MembershipSummaryActivity>>() {
                    override fun onComplete() {
                    }

                    override fun onNext(result: Result<MembershipSummaryActivity>) {
                        result.let {
                            if (it.resultCode() == Activity.RESULT_OK) {
                                val source = it.data()?.getParcelableExtra<PaymentMethod>("selectedSource")
                                source?.let {
                                    viewModel.paymentSelected.value = true
                                    viewModel.paymentLabel.value = getString(R.string.purchase_summary_selected_payment, it.brand, it.last4)
                                    // Google Pay sources are looked up by source type, cards by brand
                                    val brand = when(it.sourceType) {
                                        "android_pay" -> it.sourceType
                                        else -> it.brand
                                    }
                                    // If the brand has no icon entry, paymentMethodId keeps its
                                    // previous value while the label is updated.
                                    val id = PaymentMethodRegistry.paymentIcons()[brand]
                                    if (id != null) viewModel.paymentMethodId.value = id
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        Timber.e(e)
                    }
                })
    }

    /**
     * Replaces the cached customer with one holding an empty Subscription. It keeps totalSavings,
     * suspended, viewedBeyondTour and campaigns, and leaves all other fields at their constructor
     * defaults. It then persists the owner and closes the screen.
     */
    override fun clearSubscription() {
        val apiOwner = Global.with(this).owner
        val global = Global.with(this)
        apiOwner.customer = Customer(subscription = Subscription(),
                totalSavings = apiOwner.customer?.totalSavings,
                suspended = apiOwner.customer?.suspended,
                viewedBeyondTour = apiOwner.customer?.viewedBeyondTour,
                campaigns = apiOwner.customer?.campaigns
        )
        // The owner is saved before finish, so the cleared state is already stored when the screen
        // closes.
        global.saveOwner(apiOwner)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This first access to binding is what sets the content view.
        binding.viewModel = viewModel
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // A plain white background is shown until a customer arrives; showCustomer swaps in the
        // gradient and removes these insets.
        binding.coordinatorLayout.apply {
            setBackgroundResource(R.color.white)
            setStatusBarBackgroundResource(0)
            RecyclerBinder.applyInsets(this)
        }

        binding.recyclerView.setController(controller)
        binding.swipeRefreshLayout.apply {
            setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light)
            // Pull-to-refresh reuses populateData, so each refresh also logs a membership-viewed
            // event.
            setOnRefreshListener {
                populateData()
            }
        }

        // Registering this activity makes populateData run on each ON_RESUME, including the first
        // one right after onCreate.
        lifecycle.addObserver(this)
        lifecycle.addObserver(CustomerSessionHandler(ephemeralKeyProvider))
    }

    /**
     * Runs on every resume and refresh, so both the reload and the analytics event repeat each
     * time.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun populateData() {
        viewModel.reload()

        MembershipEvents.logMembershipViewed(analyticsHelper, planId, subscriptionStatus)
    }

    /**
     * Only cancelAtPeriodEnd == false starts the Stripe lookup. Null or true skips it, and the
     * payment fields keep whatever values they already hold. The lookup flips controller.loading
     * on subscribe and back off in doFinally, rebuilding models each time. AutoDispose ties it to
     * ON_DESTROY, so a late result is dropped once the activity is destroyed.
     */
    override fun showCustomer(customer: Customer) {
        controller.customer = customer
        if (customer.subscription?.cancelAtPeriodEnd == false) {
            loadCustomer()
                    .doOnSubscribe {
                        controller.loading = true
                        controller.requestModelBuild()
                    }
                    .doFinally {
                        controller.loading = false
                        controller.requestModelBuild()
                    }
                    .`as`(
                            AutoDispose.autoDisposable(
                                    AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                            )
                    ).subscribe(object : DisposableSingleObserver<Customer2>() {
                        // Uses the same label and icon mapping as a manual payment selection,
                        // based on the customer's default source. A null mapping result changes
                        // nothing.
                        override fun onSuccess(result: Customer2) {
                            val source = PaymentSourceMapper.toDefaultPaymentMethod(result)
                            source?.let {
                                viewModel.paymentSelected.value = true
                                viewModel.paymentLabel.value = getString(R.string.purchase_summary_selected_payment, it.brand, it.last4)
                                val brand = when (it.sourceType) {
                                    "android_pay" -> it.sourceType
                                    else -> it.brand
                                }
                                val id = PaymentMethodRegistry.paymentIcons()[brand]
                                if (id != null) viewModel.paymentMethodId.value = id
                            }
                        }

                        override fun onError(e: Throwable) {
                            Timber.e(e)
                        }
                    })
        }
        // Builds models right away with the new customer. The async lookup above rebuilds again
        // when loading starts and ends.
        controller.requestModelBuild()
        // Switches from the white setup look to the gradient chrome once customer data is shown,
        // and turns the toolbar title back on.
        binding.coordinatorLayout.apply {
            setBackgroundResource(0)
            setStatusBarBackgroundResource(R.drawable.bg_beyond_gradient)
            RecyclerBinder.removeInsets(this)
        }
        binding.toolbar.setBackgroundResource(R.drawable.bg_beyond_gradient)
        supportActionBar?.setDisplayShowTitleEnabled(true)
    }
}
