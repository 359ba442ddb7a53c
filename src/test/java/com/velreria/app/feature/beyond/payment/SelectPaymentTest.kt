package com.velreria.app.feature.beyond.payment

import android.os.Looper
import com.velreria.app.feature.beyond.BeyondSession
import com.velreria.app.feature.beyond.ScreenRows
import com.velreria.beyond.R
import com.velreria.app.feature.beyond.PaymentMethod
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The payment picker lists the customer's methods; with the payment stand-ins there are none and
 * Google Pay isn't offered, so only "add a card" shows, and picking a source that isn't saved fails
 * without returning anything. A picker left before the methods come is left as it was.
 */
@RunWith(RobolectricTestRunner::class)
class SelectPaymentTest {
    private val session = BeyondSession()

    @After
    fun tearDown() = session.stop()

    @Test
    fun unpaidCustomerHasNothingToPick() {
        val activity = Robolectric.buildActivity(SelectPaymentActivity::class.java).create().start().resume().get()
        session.waitUntil { activity.controller.genericCustomerPaymentInfo != null }
        assertTrue(activity.controller.genericCustomerPaymentInfo!!.paymentMethods.isEmpty())
        assertFalse(activity.controller.googlePaySupported)
        assertEquals(1, activity.controller.adapter.itemCount)

        activity.viewModel.selectPaymentMethod(PaymentMethod(id = "src_1", type = "card"))
        session.waitUntil { !activity.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(com.velreria.beyond.R.id.swipeRefreshLayout).isRefreshing }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aPickerLeftBeforeTheMethodsComeIsLeftAsItWas() {
        val picker = Robolectric.buildActivity(SelectPaymentActivity::class.java).create().start().resume()
        picker.pause().stop().destroy()
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

        val screen = picker.get()
        assertNull(screen.controller.genericCustomerPaymentInfo)
        assertFalse(ScreenRows.allTexts(screen.window.decorView).contains(screen.getString(R.string.error_message)))
    }
}
