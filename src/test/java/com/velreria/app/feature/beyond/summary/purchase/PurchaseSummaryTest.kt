package com.velreria.app.feature.beyond.summary.purchase

import android.content.Intent
import com.velreria.app.R
import com.velreria.app.feature.beyond.BeyondSession
import com.velreria.app.feature.beyond.ScreenRows
import com.velreria.app.models.City
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Checkout shows the plan from the intent with its price; a bad promo code is reported in the promo
 * dialog and leaves the price, a good one is applied and lowers the total. Activating asks for a
 * payment method first, and the server refuses an unpaid customer.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseSummaryTest {
    private val session = BeyondSession()

    @After
    fun tearDown() = session.stop()

    private fun open(): PurchaseSummaryActivity {
        session.app.appComponent.global().setCity(City(1, "Singapore"))
        val intent = Intent(session.app, PurchaseSummaryActivity::class.java).putExtra("id", "all-day-annual")
        val activity = Robolectric.buildActivity(PurchaseSummaryActivity::class.java, intent).setup().get()
        session.waitUntil { ScreenRows.texts(activity, R.id.recyclerView).contains("Total: $99.00") }
        return activity
    }

    @Test
    fun showsThePlanAndAppliesAPromoCode() {
        val activity = open()
        assertTrue(ScreenRows.texts(activity, R.id.recyclerView).contains("All-Day Annual"))

        ScreenRows.tap(activity, R.id.recyclerView, "Add a promo code")
        val promo = activity.promoCodeBinding
        promo.executePendingBindings()
        promo.promoCodeInput.editText.setText("NOPE")
        promo.applyPromoButton.performClick()
        session.waitUntil { promo.promoCodeInput.errorText() != null }
        assertEquals("This promo code is not valid.", promo.promoCodeInput.errorText().toString())
        assertTrue(ScreenRows.texts(activity, R.id.recyclerView).contains("Total: $99.00"))

        promo.promoCodeInput.editText.setText("WELCOME10")
        promo.applyPromoButton.performClick()
        session.waitUntil { ScreenRows.texts(activity, R.id.recyclerView).contains("Total: $89.10") }
        assertTrue(ScreenRows.texts(activity, R.id.recyclerView).contains("Promo code WELCOME10 applied"))
    }

    @Test
    fun unpaidCustomerIsRefused() {
        val activity = open()
        ScreenRows.tap(activity, R.id.recyclerView, "Activate membership")
        assertEquals("Please select a payment method", ShadowToast.getTextOfLatestToast())

        // as if a card had been picked: the server still takes no payment
        activity.viewModel.isPaymentSelected().set(true)
        ScreenRows.tap(activity, R.id.recyclerView, "Activate membership")
        session.waitUntil { ScreenRows.texts(activity, R.id.recyclerView).contains("The payment didn't go through") }
        assertFalse(activity.isFinishing)
        assertNull(session.stripeApi.getCustomer().blockingGet().subscription?.id)
    }
}
