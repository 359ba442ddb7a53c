/*
 * Starts the server, signs Ava in directly and saves her as owner. It then drives SendOtpViewModel
 * and VerifyOtpViewModel against one fake view that records every callback into fields. Sending
 * reports the request id and the full number through navigateToVerifyOtp. Those two values build
 * the verify view model, where a wrong code resets the input and the server's code closes the
 * screen and publishes PhoneVerifiedEvent. The second test covers checks made before any request:
 * a short number, and a code whose start time has long passed.
 */
package com.velreria.app.feature.onboarding.verification.phone

import android.app.Activity
import android.os.Looper
import android.view.View
import com.velreria.app.R
import com.velreria.app.VelreriaApplication
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.feature.PhoneVerifiedEvent
import com.velreria.app.helpers.Global
import com.velreria.server.VelreriaServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Phone verification against the replacement server: a code is texted for the typed number in
 * the chosen country, a wrong code is cleared, the right one verifies the phone.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneVerificationTest {

    private lateinit var server: VelreriaServer
    private val app get() = RuntimeEnvironment.getApplication() as VelreriaApplication
    /**
     * Built on first use inside a test, after signIn has run.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /**
     * Holds the request id and number; it stays null until a code is sent.
     */
    private var sent: Pair<String, String>? = null
    /**
     * Starts at -1 rather than null because showErrorMessage takes a nullable id, so -1 means it
     * was never called.
     */
    private var errorMessage: Int? = -1
    /**
     * The tests wait for and check an exact count of input resets.
     */
    private var resets = 0
    private var closed = false

    /**
     * One object implements both view interfaces, so both view models report into the same fields.
     */
    private val view = object : SendOtpView, VerifyOtpView {
        override fun showPhoneError(errorString: String, countryCode: String) = Unit
        override fun navigateToVerifyOtp(requestId: String, phoneNumber: String, countryCode: String) {
            sent = requestId to phoneNumber
        }
        override fun showCountryCode(view: View, countryCode: CountryCode) = Unit
        override fun showErrorMessage(message: Int?) {
            errorMessage = message
        }
        override fun startVerification(requestId: String, startTime: Long, duration: Long) =
                OtpCountdown.start(requestId, startTime, duration)
        override fun resetOtpInput() {
            resets++
        }
        override fun closeOnVerified() {
            closed = true
        }
    }

    @Before
    fun signIn() {
        server = VelreriaServer.start(0)
        System.setProperty("velreria.base.url", server.url())
        // blockingGet waits for the sign-in answer on the test thread, and saveOwner makes Ava the
        // owner whose phone is verified.
        Global.with(app).saveOwner(app.appComponent.accountAPI().signIn(AccountAPI.LoginInfo("ava@example.com", "ava12345")).blockingGet())
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Up to 100 rounds, about 5 s; it returns quietly on timeout and leaves the following asserts
     * to report the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /**
     * Singapore, country code 65, is chosen before the number is set and sendOtp is called.
     */
    private fun sendOtp(number: String): SendOtpViewModel =
            SendOtpViewModel(activity, view, app.appComponent.accountAPI(), SchedulerProvider()).apply {
                onCountrySelected(View(activity), CountryCode(65, "Singapore"))
                phoneNumber = number
                sendOtp()
            }

    @Test
    fun theTextedCodeVerifiesTheOwnersPhone() {
        sendOtp("9123 4567")
        waitFor { sent != null }
        val (requestId, phone) = sent!!
        // "9123 4567" under code 65 becomes "6591234567": the space is dropped and the country
        // code prefixed.
        assertEquals("6591234567", phone)
        // Subscribed before any verify call so that the event published on success is recorded.
        val events = app.appComponent.foodEvents().test()
        val viewModel = VerifyOtpViewModel(activity, view, requestId, phone, System.currentTimeMillis(),
                app.appComponent.accountAPI(), SchedulerProvider(), app.appComponent.foodEvents())

        viewModel.verify("wrong")
        waitFor { resets == 1 }
        assertEquals("The code is not correct.", viewModel.error.get())
        assertFalse(closed)

        // lastOtp returns the code the server texted to that number, so this attempt matches.
        viewModel.verify(server.lastOtp(phone))
        waitFor { closed }
        events.assertValue(PhoneVerifiedEvent(phone))
    }

    @Test
    fun anInvalidNumberOrAnExpiredCodeIsRefusedWithoutAsking() {
        // "12" is refused at once: the error id is set and nothing is sent, with no waiting
        // needed.
        sendOtp("12")
        assertEquals(R.string.error_invalid_phone, errorMessage)
        assertNull(sent)

        // A start time of 0 lies far in the past, so verify treats the code as expired without
        // asking the server.
        val viewModel = VerifyOtpViewModel(activity, view, "request", "6591234567", 0L,
                app.appComponent.accountAPI(), SchedulerProvider(), app.appComponent.foodEvents())
        viewModel.verify("1234")
        assertEquals(activity.getString(R.string.error_otp_expired), viewModel.error.get())
        assertTrue(resets == 1)
    }
}
