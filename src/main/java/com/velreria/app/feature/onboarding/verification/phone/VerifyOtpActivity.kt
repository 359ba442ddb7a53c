/*
 * Lets the user enter the one-time code for a request started from SendOtpActivity. The component
 * reads the request id, phone number and country code from the intent extras and injects them,
 * with a creation timestamp, as OtpInfo. A successful verification goes through closeOnVerified,
 * which marks the screen finished so that onDestroy skips viewModel.cancel().
 */
package com.velreria.app.feature.onboarding.verification.phone

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.velreria.app.VelreriaApplication
import com.velreria.app.R
import com.velreria.app.activities.base.BaseActivity
import com.velreria.app.databinding.ActivityVerifyOtpBinding
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.analytics.events.VerifyAnalytics
import javax.inject.Inject

class VerifyOtpActivity : BaseActivity(), VerifyOtpView {

    data class OtpInfo(var requestId: String, val phoneNumber: String, var time: Long, val countryCode: String)

    @Inject lateinit var viewModel: VerifyOtpViewModel
    @Inject lateinit var analyticsHelper: AnalyticsHelper
    @Inject lateinit var otpInfo: OtpInfo

    // Set once verification succeeded, so that onDestroy does not cancel it
    private var finished: Boolean = false
    // Time at which the OTP info for this screen was created
    val clock by lazy { System.currentTimeMillis() }

    val binding by lazy {
        DataBindingUtil.setContentView<ActivityVerifyOtpBinding>(this, R.layout.activity_verify_otp)
    }

    /**
     * Built lazily on its first access in onCreate. Each non-null assertion throws
     * NullPointerException if that extra is missing.
     */
    val component: VerifyOtpComponent by lazy {
        val requestId = intent.getStringExtra("requestId")!!
        val phoneNumber = intent.getStringExtra("phoneNumber")!!
        val countryCode = intent.getStringExtra("countryCode")!!

        // clock is first read here, so the OtpInfo time is the moment the component is built in
        // onCreate.
        DaggerVerifyOtpComponent.builder()
            .appComponent((applicationContext as VelreriaApplication).appComponent)
            .verifyOtpModule(VerifyOtpModule(OtpInfo(requestId,
                phoneNumber,
                clock,
                countryCode), this, this))
            .build()
    }

    override fun startVerification(requestId: String, startTime: Long, duration: Long) {
        OtpCountdown.start(requestId, startTime, duration)
    }

    override fun resetOtpInput() {
        binding?.run { otpInput.text.clear() }
    }

    /**
     * Setting finished before finish() is what stops onDestroy from cancelling.
     */
    override fun closeOnVerified() {
        finished = true
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
        binding.run {
            setSupportActionBar(toolbar)

            this.viewModel = this@VerifyOtpActivity.viewModel

            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowTitleEnabled(false)
            }
        }

        VerifyAnalytics.trackVerifyOtpViewed(analyticsHelper, otpInfo.phoneNumber)
    }

    /**
     * Every other destruction cancels through the view model, including back press and a
     * configuration change that recreates the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!finished) {
            viewModel.cancel()
        }
    }
}
