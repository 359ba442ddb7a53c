/*
 * Shows a subscription purchase summary, lets the user pick a payment method and moves on to a
 * success screen once a purchase completes. onCreate copies the intent extras into the shared
 * SubscriptionInfo, sets up the toolbar, the Epoxy list and a light theme, and registers lifecycle
 * observers. On every resume, populateData either blocks unsupported regions with a dialog or
 * loads the Stripe customer and fills the view model's payment fields. The PurchaseSummaryView
 * overrides update the list, dialogs, loaders and analytics. choosePaymentMethod reads targetPlan,
 * so it must run after showSubscription.
 */
package com.velreria.app.feature.beyond.summary.purchase

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.epoxy.EpoxyRecyclerView
import com.velreria.app.R
import com.velreria.app.ViewIds
import com.velreria.app.activities.SettingsActivity
import com.velreria.app.data.retrofit.StripeAPI
import com.velreria.app.databinding.PurchaseSummaryPromoCodeBinding
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.CustomerSessionHandler
import com.velreria.app.feature.FoodEvent
import com.velreria.app.feature.RecyclerBinder
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.analytics.events.AnalyticsEventsLogger
import com.velreria.app.feature.beyond.AppEphemeralKeyProvider
import com.velreria.app.feature.beyond.PaymentMethod
import com.velreria.app.feature.beyond.PaymentSourceMapper
import com.velreria.app.feature.beyond.payment.PaymentMethodRegistry
import com.velreria.app.feature.beyond.payment.SelectPaymentActivity
import com.velreria.app.feature.maintab.MainTabActivity
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.PreferenceStore
import com.velreria.app.models.Customer
import com.velreria.app.models.Subscription
import com.stripe.android.CustomerSession
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import org.jetbrains.anko.intentFor
import rx_activity_result2.Result
import rx_activity_result2.RxActivityResult
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import com.stripe.android.model.Customer as StripeCustomer

/**
 * Implements LifecycleObserver only so that populateData, annotated for ON_RESUME, runs after
 * onCreate registers this activity with its own lifecycle.
 */
class PurchaseSummaryActivity : BaseActivity(), PurchaseSummaryView, LifecycleObserver {
    @Inject
    lateinit var controller: PurchaseSummaryController

    @Inject
    lateinit var viewModel: PurchaseSummaryViewModel

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    @Inject
    lateinit var ephemeralKeyProvider: AppEphemeralKeyProvider
    @Inject
    lateinit var selectionSubject: PublishSubject<FoodEvent>

    /**
     * Shared injected state: onCreate writes planId, promoCode and partner here, and
     * openPurchaseSuccess and trackPurchaseError read them back.
     */
    @Inject
    lateinit var subscriptionInfo: StripeAPI.SubscriptionInfo

    @Inject
    lateinit var sessionPrefs: PreferenceStore

    /**
     * Origin label taken from the "source" extra; only deep links with a missing or empty value
     * default to "web". It is passed to the summary-view analytics event.
     */
    private var source: String? = null

    /**
     * Inflated once on first use and bound to viewModel; the same root view is the promo dialog's
     * content, and showErrorMessage writes errors into its input.
     */
    val promoCodeBinding: PurchaseSummaryPromoCodeBinding by lazy {
        PurchaseSummaryPromoCodeBinding.inflate(layoutInflater).also { it.setViewModel(viewModel) }
    }

    val promoCodeHelper by lazy {
        MaterialDialog.Builder(this)
            .customView(promoCodeBinding.root, false)
    }

    /**
     * Holds the dialog from the last createLoaderDialog call so dismissLoaderDialog can close it;
     * while null, dismissal does nothing.
     */
    private var loaderDialog: MaterialDialog? = null

    val owner by lazy {
        Global.with(this).owner
    }

    /**
     * The stored owner's current plan, not the plan being bought (that is
     * subscriptionInfo.planId); it falls back to "none" when customer, subscription or plan is
     * null. Like planTitle and status, it is computed once, so a later saveCustomer does not
     * change it.
     */
    val planId: String by lazy {
        owner.customer?.subscription?.plan?.id ?: "none"
    }

    val planTitle: String by lazy {
        owner.customer?.subscription?.plan?.title ?: "none"
    }

    val status: String by lazy {
        owner.customer?.subscription?.status ?: "none"
    }

    /**
     * Set only by showSubscription; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var targetPlan: String

    /**
     * A null upgradePlan or plan sends nulls for those fields; the current planId, status and
     * source are always included.
     */
    override fun trackSummaryView(incomingSubscription: Subscription) {
        val upgradeDescription = incomingSubscription.upgradePlan?.description
        val upgradeCta = incomingSubscription.upgradePlan?.ctaString
        val incomingPlanTitle = incomingSubscription.plan?.title
        AnalyticsEventsLogger.logPurchaseSummaryView(analyticsHelper, incomingPlanTitle,planId,status, upgradeCta,upgradeDescription,source)
    }

    override fun createLoaderDialog() {
        loaderDialog =  promoCodeHelper.show()
    }

    /**
     * Hands the subscription to the Epoxy controller and rebuilds, then swaps the light theme set
     * in onCreate for the gradient one and shows the title hidden in onCreate.
     */
    override fun showSubscription(incomingSubscription: Subscription) {
        targetPlan = incomingSubscription.title ?: "none"

        controller.subscription = incomingSubscription
        controller.requestModelBuild()
        findViewById<CoordinatorLayout>(ViewIds.coordinatorLayout).apply {
            setBackgroundResource(0)
            setStatusBarBackgroundResource(R.drawable.bg_beyond_gradient)
            RecyclerBinder.applyGradientTheme(this)
        }

        findViewById<Toolbar>(ViewIds.toolbar).setBackgroundResource(R.drawable.bg_beyond_gradient)
        supportActionBar?.setDisplayShowTitleEnabled(true)
    }

    override fun showNoPaymentMethodError() {
        Toast.makeText(this, "Please select a payment method", Toast.LENGTH_SHORT).show()
    }

    override fun dismissLoaderDialog() {
        loaderDialog?.dismiss()
    }

    /**
     * Opens another instance of this screen with the plan id in the intent action, which onCreate
     * uses when no "id" extra exists.
     */
    override fun openPlanSummary(planId: String) {
        startActivity(intentFor<PurchaseSummaryActivity>(
            "source" to "plan summary").apply {
            action = planId
        })
    }

    /**
     * The swipe-refresh spinner serves only as a loading indicator; pulling is disabled in
     * onCreate.
     */
    override fun dismissLoader() {
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
    }

    override fun showLoader() {
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = true
    }

    /**
     * Each attempt asks Stripe's CustomerSession for the current customer. Because timeout sits
     * before retry, every attempt gets its own 10 seconds, and retry(3) resubscribes up to three
     * more times: at most four attempts, about 40 seconds, before an error reaches the subscriber.
     */
    fun loadCustomer(): Single<StripeCustomer> {
        return Single.create(CustomerLoader.instance)
            .timeout(10, TimeUnit.SECONDS)
            .retry(3)
    }

    /**
     * Adapts Stripe's callback API to a Single. It holds no state, so one shared instance serves
     * every subscription.
     */
    class CustomerLoader : SingleOnSubscribe<StripeCustomer> {
        override fun subscribe(emitter: SingleEmitter<StripeCustomer>) {
            CustomerSession.getInstance()
                .retrieveCurrentCustomer(CustomerRetrievalAdapter(emitter))
        }

        companion object {
            val instance = CustomerLoader()
        }

        class CustomerRetrievalAdapter(private val emitter: SingleEmitter<StripeCustomer>) :
            CustomerSession.CustomerRetrievalListener {
            override fun onCustomerRetrieved(customer: StripeCustomer) {
                // After a timeout or lifecycle disposal, a late callback can still arrive; the
                // check keeps it from emitting into a disposed emitter, where an error would
                // become undeliverable.
                if (!emitter.isDisposed) {
                    emitter.onSuccess(customer)
                }
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                if (!emitter.isDisposed) {
                    // Only the message survives, and it may be null; the numeric errorCode is
                    // dropped.
                    emitter.onError(Throwable(errorMessage))
                }
            }
        }
    }

    /**
     * Replaces the customer on the stored owner and persists the owner.
     */
    override fun saveCustomer(customer: Customer) {
        val currentOwner = Global.with(this).owner
        Global.with(this).saveOwner(currentOwner.apply {
            this.customer = customer
        })
    }

    /**
     * Launches the payment picker and handles its result. With RESULT_OK, the returned source is
     * shown. Otherwise, if nothing is selected yet, the customer is reloaded and its default
     * source is used.
     */
    override fun choosePaymentMethod(planId: String) {
        AnalyticsEventsLogger.logSelectPayment(analyticsHelper,"plan summary",targetPlan, planTitle, status)
        RxActivityResult.on(this)
            .startIntent(intentFor<SelectPaymentActivity>())
            .subscribe(object : DisposableObserver<Result<PurchaseSummaryActivity>>() {
                override fun onComplete() {
                }

                override fun onNext(result: Result<PurchaseSummaryActivity>) {
                    // Cancel path: reloading the customer picks up a source that may have been
                    // added in the picker even without an OK result.
                    if (result.resultCode() != Activity.RESULT_OK) {
                        if (!viewModel.isPaymentSelected().get()) {
                            loadCustomer()
                                .doOnSubscribe { showLoader() }
                                .doFinally { dismissLoader() }
                                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                                    this@PurchaseSummaryActivity, Lifecycle.Event.ON_DESTROY)))
                                .subscribe(object : DisposableSingleObserver<StripeCustomer>() {
                                    override fun onSuccess(customer: StripeCustomer) {
                                        // Does nothing when the customer has no default source
                                        // that the mapper can convert.
                                        PaymentSourceMapper.toDefaultPaymentMethod(customer)?.run {
                                            viewModel.isPaymentSelected().set(true)
                                            viewModel.selectedPaymentText().set(getString(
                                                R.string.purchase_summary_selected_payment,
                                                brand(),
                                                last4()))

                                            viewModel.onPaymentMethodSelected()
                                        }
                                    }

                                    override fun onError(error: Throwable) {
                                        Timber.e(error)
                                    }
                                })
                        }
                    } else {
                        // A missing intent or missing "selectedSource" extra skips the update, yet
                        // onPaymentSelectionClosed below still runs.
                        result.data()?.getParcelableExtra<PaymentMethod>("selectedSource")?.run {
                            viewModel.isPaymentSelected().set(true)
                            viewModel.selectedPaymentText().set(getString(
                                R.string.purchase_summary_selected_payment,
                                brand(),
                                last4()))

                            // Android Pay is looked up by its source type, cards by their brand
                            val method = if (source() == "android_pay") {
                                source()
                            } else {
                                brand()
                            }
                            // An unknown brand or source key leaves the previously set icon
                            // unchanged.
                            PaymentMethodRegistry.paymentIcons()[method]?.run {
                                viewModel.selectedPaymentIcon().set(this)
                            }

                            viewModel.onPaymentMethodSelected()
                        }
                    }

                    // Runs for both result codes. On the cancel path, it runs before the
                    // asynchronous customer reload completes.
                    viewModel.onPaymentSelectionClosed()
                }

                override fun onError(error: Throwable) {
                    Timber.e(error)
                }
            })
    }

    /**
     * Passes the customer and the promo code from onCreate, then finishes so Back does not return
     * to this summary.
     */
    override fun openPurchaseSuccess(customer: Customer) {
        startActivity(intentFor<PurchaseSuccessActivity>().apply {
            putExtra("customer", customer)
            putExtra("promo_code", subscriptionInfo.promoCode)
        })
        finish()
    }

    /**
     * Errors go into the promo dialog's input field, not into a toast.
     */
    override fun showErrorMessage(errorString: String) {
        promoCodeBinding.promoCodeInput.showError(errorString, true)
    }

    /**
     * Plays the reverse of the enter animation set in onCreate.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.act_transition_back_in, R.anim.act_transition_back_out)
    }

    /**
     * Must fill subscriptionInfo before anything reads it. Missing extras leave null values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // openPlanSummary passes the plan id as the intent action, so the action is used when no
        // "id" extra exists.
        val id = intent.getStringExtra("id") ?: intent.action
        subscriptionInfo.planId = id

        subscriptionInfo.promoCode = intent.getStringExtra("promo_code")
        subscriptionInfo.partner = intent.getStringExtra("partner")
        source = intent.getStringExtra("source")
        // Example: a deep link with no source gets "web"; a deep link with source "email" keeps
        // "email".
        if (intent.getBooleanExtra("is_deep_link_flag",false)) {
            if (source.isNullOrEmpty()) {
                source = "web"
            }
        }
        overridePendingTransition(R.anim.act_transition_in, R.anim.act_transition_out)

        setContentView(R.layout.activity_purchase_summary)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<EpoxyRecyclerView>(ViewIds.recyclerView).apply {
            setController(controller)
        }

        // Disabled so the user cannot trigger a refresh; only showLoader and dismissLoader toggle
        // the spinner.
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).apply {
            isEnabled = false
            setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light)
        }

        // Starts in the light theme; showSubscription later switches to the gradient theme.
        findViewById<CoordinatorLayout>(ViewIds.coordinatorLayout).apply {
            setBackgroundResource(R.color.white)
            setStatusBarBackgroundResource(0)
            RecyclerBinder.applyLightTheme(this)
        }

        // Both observers are added before the first ON_RESUME, so CustomerSessionHandler is
        // attached with the key provider before populateData first loads the customer.
        lifecycle.addObserver(this)
        lifecycle.addObserver(CustomerSessionHandler(ephemeralKeyProvider))
    }

    /**
     * Runs on every resume, including the return from SelectPaymentActivity, so the customer is
     * reloaded each time the screen comes back.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun populateData() {
        val active = Global.with(this).city
        // Purchases are only offered in the region with id 1
        if (active.id != 1) {
            // Clears back to Settings, closes this screen and plays the back animation.
            val redirectToSettings = {
                startActivity(intentFor<SettingsActivity>().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                finish()
                overridePendingTransition(R.anim.act_transition_back_in, R.anim.act_transition_back_out)
            }
            // The message tap, the button and the dismissal all redirect, so every way out of this
            // dialog leads to Settings.
            MaterialDialog.Builder(this)
                .customView(R.layout.dialog_select_plan_error, false)
                .dismissListener(NotAvailableDismissListener{ redirectToSettings() })
                .build().apply {
                    customView?.run {
                        val message = findViewById<TextView>(R.id.dialog_message)
                            message.setText(R.string.purchase_summary_not_available)
                                message.setOnClickListener(NotAvailableClickListener{ redirectToSettings() })

                            val button = findViewById<TextView>(R.id.back_button)
                            button.setText(R.string.purchase_summary_go_back)
                            button.setOnClickListener(NotAvailableBackListener{ redirectToSettings() })
                        }
                }
                .show()
        } else {
            // The same retrying load as in choosePaymentMethod. Here the spinner is cleared only
            // when the final attempt fails.
            loadCustomer()
                .doOnSubscribe { showLoader() }
                .doOnError { dismissLoader() }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                    this@PurchaseSummaryActivity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : DisposableSingleObserver<StripeCustomer>() {
                    override fun onSuccess(customer: StripeCustomer) {
                        // Called for every loaded customer, before and regardless of whether a
                        // default source is found.
                        viewModel.onCustomerLoaded()
                        PaymentSourceMapper.toDefaultPaymentMethod(customer)?.run {
                            viewModel.isPaymentSelected().set(true)
                            viewModel.selectedPaymentText().set(getString(
                            R.string.purchase_summary_selected_payment,
                            brand(),
                            last4()))

                            // Android Pay icons are keyed by source type, card icons by brand, as
                            // in choosePaymentMethod.
                            val method = if (source() == "android_pay") {
                                source()
                            } else {
                                brand()
                            }
                            PaymentMethodRegistry.paymentIcons()[method]?.run {
                                viewModel.selectedPaymentIcon().set(this)
                            }

                            viewModel.onPaymentMethodSelected()
                        }
                    }

                    override fun onError(error: Throwable) {
                        Timber.e(error)
                    }
                })
        }
    }

    /**
     * Logs the target plan from subscriptionInfo next to the user's current plan, status and promo
     * code.
     */
    override fun trackPurchaseError(errorMessage: String) {
        AnalyticsEventsLogger.logPurchaseError(analyticsHelper, subscriptionInfo.planId,
            planId,
            status,
            subscriptionInfo.promoCode ,
            errorMessage)
    }

    /**
     * Sends an existing member to the main tab's beyond item on a fresh task; every exit from the
     * dialog does this.
     */
    override fun showAlreadyMemberDialog() {
        val redirectToHome = {
            startActivity(intentFor<MainTabActivity>("select_tab" to R.id.beyond_item)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finish()

        }
        MaterialDialog.Builder(this)
            .customView(R.layout.dialog_select_plan_error, false)
            .dismissListener(CurrentMemberDismissListener { redirectToHome() })
            .build().apply {
                customView?.run {
                    val message = findViewById<TextView>(R.id.dialog_message)
                    message.setText(R.string.purchase_summary_current_member)
                    message.setOnClickListener(CurrentMemberClickListener { redirectToHome() })

                    val button = findViewById<TextView>(R.id.back_button)
                    button.setText(R.string.purchase_summary_go_back)
                    button.setOnClickListener(CurrentMemberBackListener { redirectToHome() })
                }
            }.show()
    }

    /**
     * Each of these six listener classes just runs the lambda it was given; only the name differs.
     */
    class NotAvailableClickListener(private val action: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) = action()
    }

    class NotAvailableBackListener(private val action: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) = action()
    }

    class NotAvailableDismissListener(private val action: () -> Unit) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) = action()
    }

    class CurrentMemberClickListener(private val action: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) = action()
    }

    class CurrentMemberBackListener(private val action: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) = action()
    }

    class CurrentMemberDismissListener(private val action: () -> Unit) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) = action()
    }
}
