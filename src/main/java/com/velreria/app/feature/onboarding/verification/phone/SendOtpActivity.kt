/*
 * Lets the user pick a country code and request a one-time code for a phone number. onCreate
 * injects dependencies, binds the view model to the layout, subscribes to the shared event subject
 * and fills the country spinner from a string array. The SendOtpView overrides show errors and
 * open VerifyOtpActivity. A later PhoneVerifiedEvent returns RESULT_OK with the number to the
 * caller, and back press returns RESULT_CANCELED.
 */
package com.velreria.app.feature.onboarding.verification.phone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import com.velreria.app.VelreriaApplication
import com.velreria.app.R
import com.velreria.app.ViewIds
import com.velreria.app.activities.base.BaseActivity
import com.velreria.app.databinding.ActivitySendOtpBinding
import com.velreria.app.feature.ClearEvent
import com.velreria.app.feature.FoodEvent
import com.velreria.app.feature.PhoneVerifiedEvent
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.analytics.beyond.BeyondAnalytics
import com.velreria.app.feature.analytics.events.VerifyAnalytics
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import org.jetbrains.anko.startActivity
import timber.log.Timber

class SendOtpActivity : BaseActivity(), SendOtpView {

    @Inject
    lateinit var viewModel: SendOtpViewModel
    /**
     * Shared event stream: this screen listens for PhoneVerifiedEvent and publishes ClearEvent on
     * back press.
     */
    @Inject
    lateinit var eventSubject: PublishSubject<FoodEvent>
    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    /**
     * Assigned in onCreate; defaultCountryIndex must be below its size or onCreate throws
     * IndexOutOfBoundsException.
     */
    lateinit var countryCodes: List<CountryCode>

    // Position in the country code list that is preselected in the spinner
    private val defaultCountryIndex: Int = 163
    /**
     * The first access inflates the layout and sets it as the content view, which onCreate does
     * right after injection.
     */
    val binding by lazy {
        DataBindingUtil.setContentView<ActivitySendOtpBinding>(this, R.layout.activity_send_otp)
    }
    val component: PhoneComponent by lazy {
        DaggerPhoneComponent.builder()
            .appComponent((applicationContext as VelreriaApplication).appComponent)
            .selectCategoryView(SelectCategoryView(this, this))
            .build()
    }

    override fun showPhoneError(errorString: String, countryCode: String) {
        BeyondAnalytics.trackOtpRequested(analyticsHelper, countryCode)
        binding.run {
            (getCachedView(ViewIds.verify_phone_error) as TextView).text = errorString
        }
    }

    /**
     * These extra keys must match the ones VerifyOtpActivity reads with a non-null assertion,
     * because a missing one crashes that screen when its component is built.
     */
    override fun navigateToVerifyOtp(
        requestId: String,
        phoneNumber: String,
        countryCode: String
    ) {
        BeyondAnalytics.trackOtpRequested(analyticsHelper, countryCode)
        startActivity<VerifyOtpActivity>(
            "requestId" to requestId,
            "phoneNumber" to phoneNumber,
            "countryCode" to countryCode
        )
    }

    override fun showCountryCode(view: View, countryCode: CountryCode) {
        binding.run {
            (view as TextView).text = countryCode.name
        }
    }

    /**
     * A null resource id clears the error text instead of leaving the previous message.
     */
    override fun showErrorMessage(message: Int?) {
        (getCachedView(ViewIds.verify_phone_error) as TextView).text = message?.let { resources.getString(it) } ?: ""
    }

    /**
     * Each array entry must be "number,name", so "12,Name" becomes CountryCode(12, "Name"). A
     * non-numeric first part throws NumberFormatException, and an entry with no comma throws
     * IndexOutOfBoundsException.
     */
    fun loadCountryCodes(): List<CountryCode> {
        val countryCodes =  resources.getStringArray(R.array.countryCodes)
        var result : MutableList<CountryCode> = mutableListOf<CountryCode>()
        for (value in countryCodes){
            val splitted = value.split(",")
            result.add(CountryCode(splitted[0].toInt(),splitted[1]))
        }
        return result
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        eventSubject.onNext(ClearEvent(""))
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the binding block, because that block reads the lateinit
        // viewModel.
        component.inject(this)
        binding.run {
            setSupportActionBar(toolbar)
            this.viewModel = this@SendOtpActivity.viewModel
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowTitleEnabled(false)
            }
        }

        // Disposed at ON_DESTROY, so the observer does not outlive the activity.
        eventSubject
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribeWith(object : DisposableObserver<FoodEvent>() {
                override fun onComplete() {}

                override fun onError(e: Throwable) {
                    Timber.e(e)
                }

                override fun onNext(t: FoodEvent) {
                    if (t is PhoneVerifiedEvent) {
                        // Returns the verified number to the caller under the extra key
                        // phoneNumber.
                        setResult(Activity.RESULT_OK, Intent().apply { putExtra("phoneNumber", t.phoneNumber) })
                        finish()
                    }
                }
            })

        VerifyAnalytics.trackSendOtpViewed(analyticsHelper, intent.getStringExtra("source"))

        countryCodes = loadCountryCodes()
        CountrySpinnerBindings.populate(getCachedView(ViewIds.country_code_spinner) as AppCompatSpinner, countryCodes)
        CountrySpinnerBindings.selectDefault(getCachedView(ViewIds.country_code_spinner) as AppCompatSpinner, countryCodes[defaultCountryIndex])
        // Gives the view model the default country as well, so its state matches the preselection
        // before the user touches the spinner.
        viewModel.onCountrySelected((getCachedView(ViewIds.country_code_spinner) as AppCompatSpinner).selectedView, countryCodes[defaultCountryIndex])

    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Results are memoized by id in a lazily created map. A null result is stored, but because it
     * falls through the elvis, findViewById runs again on the next call.
     */
    fun getCachedView(viewId: Int): View? {
        return (viewCache ?: HashMap<Int, View?>().also { viewCache = it })[viewId]
            ?: findViewById<View?>(viewId).also { viewCache!![viewId] = it }
    }
}
