package com.velreria.app.feature.box

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.shownViews
import com.velreria.app.models.Box
import java.time.Duration
import java.time.LocalTime
import java.time.ZoneId
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A guide's map: its menu item shows once the box's venues have come (they come before the menu
 * is built), and the map screen shows a card for each venue while the map itself can't draw, open
 * or closed now by the venue's hours in its city (Singapore), whatever the machine's time zone.
 * A guide left before its box, foods and venues come is left as it was.
 */
@RunWith(RobolectricTestRunner::class)
class BoxMapTest {
    private val session = ServerSession().apply { signIn("ava@example.com", "ava12345") }
    private val machineZone = TimeZone.getDefault()

    @After
    fun tearDown() {
        TimeZone.setDefault(machineZone)
        session.stop()
    }

    private fun Activity.shown(id: Int): List<View> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return window.decorView.shownViews().filter { it.id == id }
    }

    @Test
    fun theMapItemOpensTheGuidesVenues() {
        val intent = Intent(session.app, BoxActivity::class.java).putExtra("box", Box(41))
        // a machine twelve hours behind Singapore
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+4"))
        val box = Robolectric.buildActivity(BoxActivity::class.java, intent).setup().get()

        box.shown(R.id.map).single().performClick()
        val map = Robolectric.buildActivity(BoxMapActivity::class.java, shadowOf(box).nextStartedActivity).setup().get()
        assertEquals(listOf("Gelato Lab", "Kopi Corner", "Tiong Bahru Bakery"), map.shown(R.id.text_title).map { (it as TextView).text.toString() })
        val hour = LocalTime.now(ZoneId.of("Asia/Singapore")).hour
        assertEquals(listOf(12 until 23, 7 until 18, 8 until 20).map { if (hour in it) "Open now" else "Closed now" },
                map.shown(R.id.text_indicator).map { (it as TextView).text.toString() })
    }

    @Test
    fun aGuideLeftBeforeItsBoxComesIsLeftAsItWas() {
        val intent = Intent(session.app, BoxActivity::class.java).putExtra("box", Box(41))
        val box = Robolectric.buildActivity(BoxActivity::class.java, intent).create().start().resume()
        box.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(box.get().controller.box)
        assertTrue(box.get().controller.foods.isEmpty())
    }
}
