/*
 * Starts the launcher activity against a ServerSession whose version codes come from system
 * properties. It then runs the main looper and collects started activities until a condition
 * holds. The update tests check what the prompt shows and where its buttons lead. Later must reach
 * FrontpageActivity and close the prompt, and with min equal to current only the store button is
 * left. The badge test signs in, picks the first city in SelectCityActivity, starts the splash
 * from the intent that pick produced, and waits for the badge screen. The Config annotation adds
 * StartHarness's PlayServices and SecurityProvider shadows.
 */
package com.velreria.app.feature.applaunch

import android.content.Intent
import android.os.Looper
import android.widget.ListView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.StartHarness
import com.velreria.app.activities.SelectCityActivity
import com.velreria.app.feature.onboarding.frontpage.FrontpageActivity
import com.velreria.app.feature.sharerprogram.TastemakerBadgeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * What the splash puts before the app: the update prompt when the server's version codes are
 * above the app's (optional or required), and a badge screen for a badge the account load brings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartHarness.PlayServices::class, StartHarness.SecurityProvider::class])
class SplashPromptsTest {
    /**
     * lateinit because each test sets its version codes before the session is built. tearDown
     * reads it, so every test has to call startServer.
     */
    private lateinit var session: ServerSession

    @After
    fun tearDown() = session.stop()

    /** The server started with these version codes (its system properties), as from -D on the command line. */
    private fun startServer(current: Int, min: Int) {
        System.setProperty("velreria.server.current_version_code", current.toString())
        System.setProperty("velreria.server.min_version_code", min.toString())
        // The properties are cleared in finally, even if the session fails to start, so they do
        // not carry into later tests. The session has to read them while it is built, since they
        // are gone right after.
        try {
            session = ServerSession()
        } finally {
            System.clearProperty("velreria.server.current_version_code")
            System.clearProperty("velreria.server.min_version_code")
        }
    }

    /** Runs the main looper (the splash waits 800 ms) until [done]; every activity started meanwhile is collected. */
    private fun waitFor(activity: android.app.Activity, done: (List<Intent>) -> Boolean): List<Intent> {
        val started = mutableListOf<Intent>()
        // Ten-second wall-clock limit. Each pass idles the looper, takes every started intent and
        // sleeps 20 ms.
        val end = System.currentTimeMillis() + 10_000
        while (!done(started) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // generateSequence stops at the first null, so each pass drains all intents started
            // since the previous pass.
            generateSequence { shadowOf(activity).nextStartedActivity }.forEach { started.add(it) }
            Thread.sleep(20)
        }
        // Checked again after the loop, so a timeout fails the test instead of returning a partial
        // list.
        assertTrue("timed out", done(started))
        return started
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java,
            session.app.packageManager.getLaunchIntentForPackage(session.app.packageName)).setup().get()

    private fun prompt(activity: MainActivity): MaterialDialog {
        // Waits until the newest dialog is a MaterialDialog, the type of the update prompt.
        waitFor(activity) { ShadowDialog.getLatestDialog() is MaterialDialog }
        return ShadowDialog.getLatestDialog() as MaterialDialog
    }

    @Test
    fun anOptionalUpdateCanWait() {
        startServer(current = 2, min = 1)
        val splash = launch()
        val dialog = prompt(splash)
        assertEquals("Please update app", dialog.titleView.text.toString())
        // Negative is the Later button. After it the splash has to go on to FrontpageActivity.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick()
        waitFor(splash) { started -> started.any { it.component?.className == FrontpageActivity::class.java.name } }
    }

    @Test
    fun laterPutsTheOptionalUpdatePromptAway() {
        startServer(current = 2, min = 1)
        val splash = launch()
        val dialog = prompt(splash)
        dialog.getActionButton(DialogAction.NEGATIVE).performClick()
        waitFor(splash) { started -> started.any { it.component?.className == FrontpageActivity::class.java.name } }
        // gone, so Later cannot be tapped again to start the app a second time
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aRequiredUpdateOnlyLeadsToTheStore() {
        // With min 2 equal to current 2, the update is required. The negative button is gone, and
        // the positive one starts a market-scheme intent from the application.
        startServer(current = 2, min = 2)
        val dialog = prompt(launch())
        assertEquals(android.view.View.GONE, dialog.getActionButton(DialogAction.NEGATIVE).visibility)
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals("market", shadowOf(session.app).nextStartedActivity.data!!.scheme)
    }

    @Test
    fun aNewBadgeOpensItsScreenOnceTheCityIsChosen() {
        startServer(current = 1, min = 1)
        session.signIn("editors@example.com", "editors1")
        val cities = Robolectric.buildActivity(SelectCityActivity::class.java,
                Intent(session.app, SelectCityActivity::class.java).putExtra("launchIntent", true)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Row 0 is the first city. The intent the pick starts is handed straight to a new
        // MainActivity.
        cities.findViewById<ListView>(R.id.list).performItemClick(null, 0, 0)
        val splash = Robolectric.buildActivity(MainActivity::class.java, shadowOf(cities).nextStartedActivity).setup().get()
        waitFor(splash) { started -> started.any { it.component?.className == TastemakerBadgeActivity::class.java.name } }
    }
}
