package com.velreria.app.feature.beyond.payment

import com.velreria.app.feature.beyond.BeyondSession
import com.velreria.app.feature.beyond.PaymentMethod
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The payment picker lists the customer's methods; with the payment stand-ins there are none and
 * Google Pay isn't offered, so only "add a card" shows, and picking a source that isn't saved fails
 * without returning anything.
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
}
