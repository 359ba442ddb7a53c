package com.velreria.app.feature.venue.page

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.activities.DeliveryWebViewActivity
import com.velreria.app.activities.InsideScoopWebViewActivity
import com.velreria.app.activities.ReservationWebViewActivity
import com.velreria.app.models.Venue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A venue with delivery and reservation partners and an inside scoop (Ramen Hoshi): its page's
 * Deliver, Reserve and inside scoop open the partner's or the scoop's page on the server, and the
 * reservation can switch to the other partner.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class VenuePartnersTest {
    private val session = ServerSession().apply { signIn("ava@example.com", "ava12345") }

    @After
    fun tearDown() = session.stop()

    /** Taps the shown text on the venue page (the view that takes the tap holds it) and opens the screen it starts. */
    private fun <T : Activity> tap(text: String, screen: Class<T>): T {
        val page = Robolectric.buildActivity(VenueActivity::class.java,
                Intent().putExtra("venue", Venue().apply { id = 107 }).putExtra("source", "search")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
                else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var view = find(page.window.decorView)!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        val next = shadowOf(page).nextStartedActivity
        assertEquals(screen.name, next.component!!.className)
        return Robolectric.buildActivity(screen, next).setup().get()
    }

    private fun Activity.loaded() = shadowOf(findViewById<WebView>(R.id.webview)).lastLoadedUrl

    @Test
    fun deliverOpensThePartnersOrderPage() {
        assertEquals(session.server.url() + "partners/dashbite/delivery/107", tap("Deliver", DeliveryWebViewActivity::class.java).loaded())
    }

    @Test
    fun reserveOpensTheFirstPartnerAndSwitchesToTheOther() {
        val reservation = tap("Reserve", ReservationWebViewActivity::class.java)
        assertEquals(session.server.url() + "partners/tablenow/reserve/107", reservation.loaded())
        shadowOf(reservation).clickMenuItem(R.id.switch_partner)
        assertEquals(session.server.url() + "partners/seatme/reserve/107", reservation.loaded())
    }

    @Test
    fun theInsideScoopOpensItsStory() {
        assertEquals(session.server.url() + "scoops/1", tap("Inside scoop: Ramen Hoshi's 18-hour broth", InsideScoopWebViewActivity::class.java).loaded())
    }
}
