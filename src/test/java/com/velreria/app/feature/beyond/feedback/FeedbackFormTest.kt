/*
 * Robolectric tests of FeedbackActivity, the cancellation form, with ava's paid state set on the
 * BeyondSession server in each test. formFor builds the activity with a Customer extra, resumes
 * it, and waits until the controller holds the form the server sent. The view model's select and
 * then submit send the cancellation. The outcome is read from the server through stripeApi, from
 * the latest dialog, and from the activity's result.
 */
package com.velreria.app.feature.beyond.feedback

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.velreria.app.feature.beyond.BeyondSession
import com.velreria.app.feature.beyond.ScreenRows
import com.velreria.app.models.Customer
import com.velreria.beyond.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A member cancels with a reason from the server's form: the membership ends at the period's end
 * and the screen answers OK with the remainder flag. A cancellation the server refuses is told to
 * the member; one that answers once the screen is gone leaves it as it was.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackFormTest {
    private val session = BeyondSession()

    @After
    fun tearDown() = session.stop()

    /**
     * Waits for feedbackForm before returning, so callers can use the form's choices at once.
     */
    private fun formFor(customer: Customer?) = Robolectric.buildActivity(FeedbackActivity::class.java,
            Intent(session.app, FeedbackActivity::class.java).putExtra("customer", customer)).create().start().resume()
            .also { form -> session.waitUntil { form.get().controller.feedbackForm != null } }

    @Test
    fun memberCancelsWithAReason() {
        session.server.setCustomerPaid("ava@example.com", true)
        // Fetched after the paid flag is set, so the customer handed to the form is a member.
        val customer = session.stripeApi.getCustomer().blockingGet()
        val activity = formFor(customer).get()

        val form = activity.controller.feedbackForm!!
        // The adapter holds one row per choice plus two more.
        assertEquals(form.choices.size + 2, activity.controller.adapter.itemCount)
        // no reason picked: nothing is sent
        activity.viewModel.submit(customer)
        assertTrue(ShadowDialog.getLatestDialog() == null)

        // The second choice is picked, so the form must offer at least two.
        activity.viewModel.select(form.choices[1])
        activity.viewModel.submit(customer)
        // The dialog appears once the server has answered.
        session.waitUntil { ShadowDialog.getLatestDialog() != null }
        // Reads the customer again from the server: the subscription is set to cancel at the
        // period's end, not at once.
        assertEquals(true, session.stripeApi.getCustomer().blockingGet().subscription!!.cancelAtPeriodEnd)
        (ShadowDialog.getLatestDialog() as MaterialDialog).customView!!.findViewById<TextView>(R.id.dismiss).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(true, shadowOf(activity).resultIntent.getBooleanExtra("remainderPeriod", false))
    }

    @Test
    fun aRefusedCancellationIsToldToTheMember() {
        session.server.setCustomerPaid("ava@example.com", true)
        val customer = session.stripeApi.getCustomer().blockingGet()
        // the membership ends before the member sends the form
        session.server.setCustomerPaid("ava@example.com", false)
        // The form still holds the customer fetched while ava was paid, so the refusal can only
        // come from the server.
        val activity = formFor(customer).get()

        activity.viewModel.select(activity.controller.feedbackForm!!.choices[1])
        activity.viewModel.submit(customer)
        // The error text is searched in the whole window, including a snackbar not yet slid in.
        session.waitUntil { ScreenRows.allTexts(activity.window.decorView).contains(activity.getString(R.string.error_message)) }
        // A refusal shows no confirmation dialog.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aCancellationAnsweredOnceTheScreenIsGoneLeavesItAsItWas() {
        session.server.setCustomerPaid("ava@example.com", true)
        val customer = session.stripeApi.getCustomer().blockingGet()
        val screen = formFor(customer)
        // Set after the form has loaded, so only the submit's call runs on the calling thread.
        session.answerAtOnce()

        screen.get().viewModel.select(screen.get().controller.feedbackForm!!.choices[1])
        screen.get().viewModel.submit(customer)
        // The screen is destroyed before idling, so the answer arrives after it is gone.
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // The server still recorded the cancellation.
        assertEquals(true, session.stripeApi.getCustomer().blockingGet().subscription!!.cancelAtPeriodEnd)
        // No dialog is shown for the destroyed screen.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
