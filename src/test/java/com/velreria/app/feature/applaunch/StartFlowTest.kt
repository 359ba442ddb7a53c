/*
 * Drives the app's start flow in Robolectric against a ServerSession, checking which screen each
 * path ends on. Each test gets a fresh session in start, with the GPS and network location
 * providers turned off, and stop ends it afterwards. The follow method walks a chain of screens,
 * such as splash to main tab, the way a device would. It creates an activity from an intent, idles
 * the main looper, then takes the next intent the application recorded as started. Because follow
 * stops at its target, reaching a screen beyond that target takes another call. settle and
 * assertOnMainTab let pending work finish before checking the bottom bar and the shown fragment.
 */
package com.velreria.app.feature.applaunch

import android.app.Activity
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.telephony.TelephonyManager
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.roughike.bottombar.BottomBar
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.StartHarness
import com.velreria.app.activities.SelectCityActivity
import com.velreria.app.feature.logout.LogoutActivity
import com.velreria.app.feature.maintab.MainTabActivity
import com.velreria.app.feature.onboarding.frontpage.FrontpageActivity
import com.velreria.app.feature.onboarding.login.LoginActivity
import com.velreria.app.feature.onboarding.signup.SignupActivity
import com.velreria.app.models.Owner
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The start flow against the replacement server, from the launcher (the splash) on, with the
 * device's Play services and security provider present and its location off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartHarness.PlayServices::class, StartHarness.SecurityProvider::class])
class StartFlowTest {

    /**
     * Created anew in start before each test and ended in stop after it.
     */
    private lateinit var session: ServerSession
    /**
     * A getter, not a stored value, so each access reads the preference store from the current
     * session's app component.
     */
    private val store get() = session.app.appComponent.preferenceStore()

    @Before
    fun start() {
        session = ServerSession()
        val locations = shadowOf(session.app.getSystemService(LocationManager::class.java))
        // Both providers are switched off through the LocationManager's Robolectric shadow, so
        // every flow runs with location off.
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).forEach { locations.setProviderEnabled(it, false) }
    }

    @After
    fun stop() = session.stop()

    /**
     * The intent the system sends when the app's icon is tapped; the !! fails the test at once if
     * the package declares no launcher activity.
     */
    private fun launcher() = session.app.packageManager.getLaunchIntentForPackage(session.app.packageName)!!

    /**
     * Creates [start]'s activity, then runs the main looper and background work; each activity
     * started meanwhile is created in turn, as a device does, until [target] is: that one.
     */
    private fun <T : Activity> follow(target: Class<T>, start: Intent? = null): T {
        // The intent to create on this pass; while it is null, the loop only waits and idles.
        var next = start
        // Twenty seconds of wall-clock time bound the whole chain, so a flow that never reaches
        // the target ends in the AssertionError below instead of hanging.
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            val component = next?.component
            if (component != null) {
                // asSubclass throws if the component named by the intent is not an Activity.
                val type = Class.forName(component.className).asSubclass(Activity::class.java)
                // setup() runs create, start, post-create, resume and visible, so the activity's
                // start-up logic, including any startActivity it calls, runs here.
                val activity = Robolectric.buildActivity(type, next).setup().get()
                // Intermediate activities are created and left alive; only the target is returned,
                // cast to T.
                if (type == target) return target.cast(activity)
            } else {
                // Nothing pending yet: background threads get a moment before the looper is idled
                // again.
                Thread.sleep(50)
            }
            // Runs posted main-thread work, such as answers from background calls, which may start
            // the next activity.
            shadowOf(Looper.getMainLooper()).idle()
            // Robolectric records startActivity calls instead of creating the activities, so this
            // pops the oldest recorded intent, or null, for the next pass to create.
            next = shadowOf(session.app).nextStartedActivity
        }
        throw AssertionError("${target.simpleName} was not started")
    }

    /**
     * Twenty rounds of idling with 20 ms sleeps, about 400 ms, let work on background threads post
     * back to the main looper.
     */
    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    /** The main tab shows its first tab, Explore. */
    private fun assertOnMainTab(mainTab: MainTabActivity) {
        settle()
        assertEquals(R.id.explore_item, mainTab.findViewById<BottomBar>(R.id.bottomBar).currentTabId)
        // fragments is looked up by the tab's id; the Explore fragment must actually be shown, not
        // only selected in the bar.
        assertTrue(mainTab.fragments[R.id.explore_item].isVisible)
    }

    @Test
    fun aNewUserOnTheLauncherReachesTheFrontpage() {
        val frontpage = follow(FrontpageActivity::class.java, launcher())
        // The frontpage pager is expected to hold three pages.
        assertEquals(3, frontpage.findViewById<ViewPager>(R.id.pager).adapter!!.count)
    }

    @Test
    fun signingUpReportsAnEmptyFieldThenReachesTheMainTab() {
        // Opened directly with the email sign-up action, skipping the launcher.
        val signup = Robolectric.buildActivity(SignupActivity::class.java, Intent(SignupActivity.ACTION_SIGNUP_EMAIL)).setup().get()
        // Set before sign-up is pressed; the Singapore assertion below depends on this country
        // code.
        shadowOf(signup.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("sg")
        // Each field is focused before its text is set, as when a user taps into it.
        fun type(id: Int, text: String) = signup.findViewById<EditText>(id).apply { requestFocus() }.setText(text)
        type(R.id.input_last_name, "Ng")
        type(R.id.input_email, "dana@example.com")
        type(R.id.input_password, "dana12345")
        // Typing and then clearing the first name leaves it empty after an edit, which is the case
        // the error message below covers.
        type(R.id.input_first_name, "D")
        type(R.id.input_first_name, "")
        signup.findViewById<View>(R.id.button_signup).performClick()
        settle()
        assertEquals(signup.getString(R.string.error_signup_empty_first_name), signup.findViewById<TextView>(R.id.signup_error_msg).text.toString())
        // A failed validation must start no activity.
        assertNull(shadowOf(signup).nextStartedActivity)

        type(R.id.input_first_name, "Dana")
        signup.findViewById<View>(R.id.button_signup).performClick()
        // The city list is read here; the tap on its first row below continues the flow.
        val cities = follow(SelectCityActivity::class.java).findViewById<ListView>(R.id.list)
        settle()
        // The new account is signed in, placed by the device's network country.
        assertEquals("Singapore", session.app.appComponent.global().owner!!.location.city)
        assertTrue(store.isLoggedIn())
        cities.performItemClick(null, 0, 0)
        assertOnMainTab(follow(MainTabActivity::class.java))
    }

    @Test
    fun loggingInReachesTheMainTab() {
        // The email and sign-up method arrive as extras, so only the password is typed.
        val login = Robolectric.buildActivity(LoginActivity::class.java,
                Intent(session.app, LoginActivity::class.java).putExtra("email", "chloe@example.com").putExtra("mSignUpMethod", "Email")).setup().get()
        login.findViewById<EditText>(R.id.input_password).setText("chloe123")
        login.findViewById<View>(R.id.button_login).performClick()
        assertOnMainTab(follow(MainTabActivity::class.java))
    }

    @Test
    fun aStoredSessionGoesFromTheSplashToTheMainTab() {
        // Signing in through the session first lets the splash find a stored session.
        session.signIn("ben@example.com", "ben12345")
        assertOnMainTab(follow(MainTabActivity::class.java, launcher()))
    }

    @Test
    fun aRefusedAccountLoadLogsOut() {
        // Stores a session for owner id 2 whose token is "expired"; the flow must then treat the
        // account load as refused.
        session.app.appComponent.global().saveSession(Owner(authToken = "expired").apply { id = 2 }, "Email", false, "")
        follow(LogoutActivity::class.java, launcher())
        // The second follow continues from LogoutActivity, because the first call stopped there.
        follow(FrontpageActivity::class.java)
        assertFalse(store.isLoggedIn())
    }
}
