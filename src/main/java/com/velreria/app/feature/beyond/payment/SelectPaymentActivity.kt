/*
 * Hosts the payment-method picker and implements PaymentView so that PaymentViewModel can drive
 * it. It wraps Stripe CustomerSession callbacks, Google Pay wallet tasks and the add-card screen
 * as RxJava Single and Completable results. List data flows from the view model into
 * bindPaymentInfo, which stores it on SelectPaymentController and rebuilds the Epoxy models.
 * Google Pay takes two steps: startGooglePayPayment opens the wallet sheet, and onActivityResult
 * passes the returned token to the view model, which can then call createSourceFromToken and
 * createSourceFromGooglePay. Edit mode lives only in the edit menu item's title and is mirrored to
 * the controller and editCardSubject.
 */
package com.velreria.app.feature.beyond.payment

import javax.inject.Inject

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.DividerItemDecoration

import com.velreria.app.data.AppConfig
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.CustomerSessionHandler
import com.velreria.app.feature.beyond.AppEphemeralKeyProvider
import com.velreria.app.feature.beyond.CustomerPaymentInfo
import com.velreria.app.feature.beyond.PaymentMethod
import com.velreria.app.feature.beyond.PaymentSourceMapper
import com.velreria.beyond.R
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.CardRequirements
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.Wallet
import com.google.android.material.snackbar.Snackbar
import com.stripe.android.CustomerSession
import com.stripe.android.CustomerSession.CustomerRetrievalListener
import com.stripe.android.CustomerSession.SourceRetrievalListener
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import com.stripe.android.model.Customer
import com.stripe.android.model.CustomerSource
import com.stripe.android.model.Source
import com.stripe.android.model.SourceParams
import com.stripe.android.model.Token
import com.stripe.android.view.AddSourceActivity
import com.velreria.app.logging.core.AppLogger
import rx_activity_result2.Result
import rx_activity_result2.RxActivityResult

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

class SelectPaymentActivity : BaseActivity(), PaymentView, LifecycleObserver {
    /**
     * Looked up through findViewById on every access, so it is only usable after setContentView in
     * onCreate; the same holds for swipeRefreshLayout.
     */
    private val epoxyRecyclerView: com.airbnb.epoxy.EpoxyRecyclerView get() = findViewById(R.id.epoxyRecyclerView)
    private val swipeRefreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)

    @Inject lateinit var viewModel: PaymentViewModel

    @Inject lateinit var ephemeralKeyProvider: AppEphemeralKeyProvider

    @Inject lateinit var controller: SelectPaymentController

    /**
     * Gets true when edit mode starts and false when it ends, so other holders of the injected
     * subject can follow the mode.
     */
    @Inject lateinit var editCardSubject: PublishSubject<Boolean>

    /**
     * Built on first use, once the activity exists; checkGooglePayReady and startGooglePayPayment
     * share this one client.
     */
    val walletClient: PaymentsClient by lazy {
        // 1 = production environment, 3 = test environment
        val env = when (AppConfig.isProduction) {
            true -> 1
            false -> 3
        }
        Wallet.getPaymentsClient(this, Wallet.WalletOptions.Builder().setEnvironment(env).build())
    }

    /**
     * Read once and reused by the Stripe client and by the tokenization parameters sent to Google
     * Pay, so both use the same key.
     */
    val publishableKey: String by lazy {
        PaymentConfiguration.getInstance().publishableKey
    }

    val stripe: Stripe by lazy {
        Stripe(this, publishableKey)
    }

    /**
     * Null until onCreateOptionsMenu runs; title updates use a safe call, so they are skipped
     * before the menu exists.
     */
    private var editMenuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_payment)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        epoxyRecyclerView.setController(controller)

        epoxyRecyclerView.addItemDecoration(DividerItemDecoration(this, LinearLayout.VERTICAL))


        // Pull-to-refresh is off; the layout only shows the spinner driven by showLoading and
        // hideLoading.
        swipeRefreshLayout.isEnabled = false

        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )

        // The session handler is added before this activity, so for start events it is notified
        // ahead of loadUserPaymentInfo.
        lifecycle.addObserver(CustomerSessionHandler(ephemeralKeyProvider))
        lifecycle.addObserver(this)
    }

    override fun onDestroy() {
        // View model clean-up runs before the activity's own teardown.
        viewModel.onDestroy()
        super.onDestroy()
    }

    public override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_select_payment, menu)
        // Kept so the title, which doubles as the edit-mode flag, can be changed later.
        editMenuItem = menu?.findItem(R.id.action_edit)
        return true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun loadUserPaymentInfo() {
        // Runs on every ON_START, including returns from the add-card screen and the Google Pay
        // sheet. It fetches only while no info has been bound; bindPaymentInfo sets the value that
        // stops later fetches.
        if (controller.genericCustomerPaymentInfo == null) {
            viewModel.fetchCustomerPaymentInfo()
        }
    }

    override fun bindPaymentInfo(googlePaySupported: Boolean,
        genericCustomerPaymentInfo: CustomerPaymentInfo) {

        controller.googlePaySupported = googlePaySupported
        controller.genericCustomerPaymentInfo = genericCustomerPaymentInfo

        // Setting the fields does not redraw anything; the Epoxy models are rebuilt only on this
        // request.
        controller.requestModelBuild()
    }

    override fun pickNewSource(): Single<PaymentMethod> {
        // Opens the add-card screen and maps its result in two steps: the "new_source" extra
        // becomes a string, then that string becomes a PaymentMethod. singleOrError fails the
        // Single if the result stream completes without an item or emits more than one.
        return RxActivityResult.on(this)
            .startIntent(AddSourceActivity.newIntent(this, false, true))
            .map(NewSourceIdExtractor)
            .map(CustomerSourceMapper)
            .singleOrError()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the Google Pay request code is handled here; other results go only to the super
        // call.
        when (requestCode) {
            LOAD_PAYMENT_DATA_REQUEST_CODE -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // A null intent, unparsable payment data or a missing token all end here
                        // with no callback, so the view model is not told.
                        data?.apply {
                            val paymentData = PaymentData.getFromIntent(this)
                            val paymentToken =
                                paymentData?.paymentMethodToken?.token
                            if (paymentToken != null) {
                                viewModel.handleGooglePayToken(paymentToken)
                            }
                        }
                    }
                    Activity.RESULT_CANCELED -> {
                        // Nothing to do here normally - the user simply cancelled without selecting a
                        // payment method.
                    }
                    AutoResolveHelper.RESULT_ERROR -> {
                        val status = AutoResolveHelper.getStatusFromIntent(data)
                        // Only logs the status; the view model is not notified and no message is
                        // shown.
                        status?.let { AppLogger.logError(it.statusMessage ?: "") }
                    }
                }

            }
        }
    }

    override fun startGooglePayPayment() {
        // resolveTask shows the wallet sheet and delivers its outcome to onActivityResult under
        // LOAD_PAYMENT_DATA_REQUEST_CODE.
        AutoResolveHelper.resolveTask(
            walletClient.loadPaymentData(buildPaymentDataRequest()),
            this,
            LOAD_PAYMENT_DATA_REQUEST_CODE
        )
    }

    override fun setDefaultSource(id: String, type: String): Single<PaymentMethod> {
        // The Stripe call starts only on subscription; DefaultSourceCallback fails the Single if
        // the updated customer has no mappable default source.
        return Single.create { emitter ->
            CustomerSession.getInstance().setCustomerDefaultSource(this,
                id,
                type,
                DefaultSourceCallback(emitter))
        }
    }

    override fun checkGooglePayReady(): Single<Boolean> {
        // Resolves to true only when the wallet task succeeds with a true result; a null result
        // counts as false, and a task failure becomes an error.
        return Single.create { emitter ->
            val request = IsReadyToPayRequest.newBuilder()
                .addAllowedPaymentMethod(1)
                .addAllowedPaymentMethod(2).build()

            walletClient.isReadyToPay(request)
                .addOnSuccessListener(PaymentSuccessListener(emitter))
                .addOnFailureListener(PaymentFailureListener(emitter))
        }
    }

    override fun createSourceFromGooglePay(googlePaySource: Source): Single<Source> {
        // Attaches a source, such as one built by createSourceFromToken, to the current customer
        // and emits the source Stripe returns.
        return Single.create { emitter ->
            CustomerSession.getInstance()
                .addCustomerSource(this,
                    googlePaySource.id,
                    googlePaySource.type,
                    GooglePaySourceCallback(emitter))
        }
    }

    override fun showLoading() {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun showErrorMessage() {
        Snackbar.make(findViewById(R.id.coordinatorLayout), getString(R.string.error_message), Snackbar.LENGTH_LONG).show()
    }

    override fun returnSelectedSource(selectedSource: PaymentMethod) {
        // The caller reads the chosen method from the "selectedSource" extra of the RESULT_OK
        // intent.
        val resultIntent = Intent().apply {
            putExtra("selectedSource", selectedSource)
        }

        setResult(RESULT_OK, resultIntent)
        finish()
    }

    override fun deleteSource(id: String): Completable {
        // Completes once Stripe reports success; the returned source is ignored.
        return Completable.create { emitter ->
            CustomerSession.getInstance()
                .deleteCustomerSource(this,
                    id,
                    DeleteSourceCallback(emitter))
        }
    }

    override fun fetchCustomerInfo(forceUpdate: Boolean): Single<CustomerPaymentInfo> {
        // With forceUpdate the session's current customer is updated, otherwise it is retrieved;
        // CustomerEmitter chooses the call.
        return Single.create(CustomerEmitter(forceUpdate))
    }

    override fun createSourceFromToken(rawToken: String): Single<Source> {
        // A null token from parsing the raw Google Pay string becomes an error Single below.
        val token = Token.fromString(rawToken)

        return if (token == null) {
            // The supplier builds a new exception for each subscriber.
            Single.error<Source> {
                RuntimeException("Invalid token from Google Pay!")
            }
        } else {
            // createSourceSynchronous blocks the subscribing thread on a network call, so
            // subscribers must run it off the main thread. The custom source takes the token's ID
            // and type.
            Single.fromCallable {
                stripe.createSourceSynchronous(
                    SourceParams.createCustomParams()
                        .setToken(token.id)
                        .setType(token.type))
            }
        }
    }

    private fun enterEditMode() {
        // The title is the mode flag read by onOptionsItemSelected and onBackPressed, so it must
        // match the strings compared there.
        editMenuItem?.title = "Done"

        controller.isEditMode = true
        controller.requestModelBuild()

        // emit edit card
        editCardSubject.onNext(true)
    }

    override fun exitEditMode() {
        editMenuItem?.title = "Edit"

        controller.isEditMode = false
        controller.requestModelBuild()

        editCardSubject.onNext(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_edit -> {
                // Any title other than "Edit" counts as already editing, so the tap switches back
                // out.
                val isEnterEditMode = item.title == "Edit"
                if (isEnterEditMode) {
                    enterEditMode()
                } else if (!isEnterEditMode) {
                    exitEditMode()
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // While editing, Back leaves edit mode instead of closing the screen.
        if (editMenuItem?.title == "Done") {
            exitEditMode()
        } else {
            super.onBackPressed()
        }
    }

    fun buildPaymentDataRequest(): PaymentDataRequest {
        // Asks Google Pay to tokenize through Stripe with publishableKey in a fixed SGD currency;
        // the token returns through onActivityResult.
        return PaymentDataRequest.newBuilder()
            .setTransactionInfo(TransactionInfo.newBuilder()
                .setTotalPriceStatus(1)
                .setCurrencyCode("SGD")
                .build())
            .addAllowedPaymentMethod(1)
            .addAllowedPaymentMethod(2)
            .setCardRequirements(CardRequirements.newBuilder()
                .addAllowedCardNetworks(listOf(1,
                    5,
                    4))
                .build())
            .setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters.newBuilder()
                .setPaymentMethodTokenizationType(1)
                .addParameter("gateway", "stripe")
                .addParameter("stripe:publishableKey", publishableKey)
                .addParameter("stripe:version", "8.4.0")
                .build())
            .build()
    }

    private class PaymentSuccessListener(private val emitter: SingleEmitter<Boolean>) :
        OnSuccessListener<Boolean> {
        override fun onSuccess(exists: Boolean?) {
            // exists == true maps a null result to false, so the Single never carries null.
            emitter.onSuccess(exists == true)
        }

    }

    private class PaymentFailureListener(private val emitter: SingleEmitter<Boolean>) :
        OnFailureListener {
        override fun onFailure(exception: Exception) {
            // Once the subscriber has disposed, the failure is not passed on.
            if (!emitter.isDisposed) {
                emitter.onError(exception)
            }
        }
    }

    // this should always be callback of add card
    private class GooglePaySourceCallback(private val emitter: SingleEmitter<Source>) :
        SourceRetrievalListener {
        override fun onError(errorCode: Int, errorMessage: String?) {
            // Stripe's code and message go into the exception text, so callers only see a
            // RuntimeException; the other callbacks below do the same.
            emitter.onError(RuntimeException("errorCode: $errorCode, errorMessage: $errorMessage"))
        }

        override fun onSourceRetrieved(source: Source) {
            emitter.onSuccess(source)
        }
    }

    // this should always be callback of delete card
    private class DeleteSourceCallback(private val emitter: CompletableEmitter) :
        SourceRetrievalListener {
        override fun onError(errorCode: Int, errorMessage: String?) {
            emitter.onError(RuntimeException("errorCode: $errorCode, errorMessage: $errorMessage"))
        }

        override fun onSourceRetrieved(source: Source) {
            emitter.onComplete()
        }
    }

    // this should always be callback of default card
    private class DefaultSourceCallback(private val emitter: SingleEmitter<PaymentMethod>) :
        CustomerRetrievalListener {
        override fun onCustomerRetrieved(customer: Customer) {
            val defaultSource = PaymentSourceMapper.toDefaultPaymentMethod(customer)

            // A null mapping fails the Single instead of emitting nothing.
            if (defaultSource != null) {
                emitter.onSuccess(defaultSource)
            } else {
                emitter.onError(RuntimeException("Default payment method could not be mapped"))
            }
        }

        override fun onError(errorCode: Int, errorMessage: String?) {
            emitter.onError(RuntimeException("errorCode: $errorCode, errorMessage: $errorMessage"))
        }
    }

    private class CustomerRetrievalCallback(private val emitter: SingleEmitter<CustomerPaymentInfo>) :
        CustomerRetrievalListener {
        override fun onCustomerRetrieved(customer: Customer) {
            emitter.onSuccess(PaymentSourceMapper.toCustomerPaymentInfo(customer))
        }

        override fun onError(errorCode: Int, errorMessage: String?) {
            emitter.onError(RuntimeException("errorCode: $errorCode, errorMessage: $errorMessage"))
        }
    }

    private class CustomerEmitter(private val update: Boolean) :
        SingleOnSubscribe<CustomerPaymentInfo> {
        override fun subscribe(emitter: SingleEmitter<CustomerPaymentInfo>) {
            // One callback serves both paths, so either call ends in the same success or error
            // handling.
            val callback = CustomerRetrievalCallback(emitter)

            if (update) {
                CustomerSession.getInstance().updateCurrentCustomer(callback)
            } else {
                CustomerSession.getInstance().retrieveCurrentCustomer(callback)
            }
        }
    }

    private object CustomerSourceMapper : Function<String, PaymentMethod> {
        override fun apply(t: String): PaymentMethod {
            val source = CustomerSource.fromString(t)
            // Falls back to an empty PaymentMethod() whenever parsing or mapping gives null, so
            // the pickNewSource Single succeeds instead of failing.
            if (source != null) {
                val mappedPaymentMethod = PaymentSourceMapper.toPaymentMethod(source)
                if (mappedPaymentMethod != null) {
                    return mappedPaymentMethod
                }
            }

            return PaymentMethod()
        }
    }

    private object NewSourceIdExtractor :
        Function<Result<SelectPaymentActivity>, String> {
        override fun apply(t: Result<SelectPaymentActivity>): String {
            // Yields the "new_source" extra from the add-card result, or an empty string when
            // there is no data or no such extra.
            t.data()?.let { it ->
                val sourceId = it.getStringExtra("new_source")
                if (sourceId != null) {
                    return sourceId
                }
            }

            return ""
        }
    }

    companion object {
        /**
         * Links startGooglePayPayment to the matching branch in onActivityResult.
         */
        private const val LOAD_PAYMENT_DATA_REQUEST_CODE = 1001
    }

}
