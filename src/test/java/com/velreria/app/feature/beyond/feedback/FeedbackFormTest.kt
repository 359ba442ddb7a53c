package com.velreria.app.feature.beyond.feedback

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.velreria.app.feature.beyond.BeyondSession
import com.velreria.beyond.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A member cancels with a reason from the server's form: the membership ends at the period's end
 * and the screen answers OK with the remainder flag.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackFormTest {
    private val session = BeyondSession()

    @After
    fun tearDown() = session.stop()

    @Test
    fun memberCancelsWithAReason() {
        session.server.setCustomerPaid("ava@example.com", true)
        val customer = session.stripeApi.getCustomer().blockingGet()
        val intent = Intent(session.app, FeedbackActivity::class.java).putExtra("customer", customer)
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java, intent).create().start().resume().get()

        session.waitUntil { activity.controller.feedbackForm != null }
        val form = activity.controller.feedbackForm!!
        assertEquals(form.choices.size + 2, activity.controller.adapter.itemCount)
        // no reason picked: nothing is sent
        activity.viewModel.submit(customer)
        assertTrue(ShadowDialog.getLatestDialog() == null)

        activity.viewModel.select(form.choices[1])
        activity.viewModel.submit(customer)
        session.waitUntil { ShadowDialog.getLatestDialog() != null }
        assertEquals(true, session.stripeApi.getCustomer().blockingGet().subscription!!.cancelAtPeriodEnd)
        (ShadowDialog.getLatestDialog() as MaterialDialog).customView!!.findViewById<TextView>(R.id.dismiss).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(true, shadowOf(activity).resultIntent.getBooleanExtra("remainderPeriod", false))
    }
}
