package com.velreria.app.feature.maintab

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.roughike.bottombar.BottomBar
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.feature.collections.CollectionActivity
import com.velreria.app.feature.edituser.EditUserActivity
import com.velreria.app.feature.inbox.InboxTabFragment
import com.velreria.app.feature.inbox.notification.NotificationsFragment
import com.velreria.app.feature.profilepage.UserActivity
import com.velreria.app.feature.profilepage.UserFragment
import com.velreria.app.models.City
import com.velreria.app.models.Playlist
import com.velreria.app.models.User
import io.reactivex.plugins.RxJavaPlugins
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The main tab and what it opens, for ben (user 2, whose bar has no Beyond tab), against the
 * replacement server: every tab, his profile tab (header and toolbar) again after an edit, another user's profile with
 * its boxes and follow button, and the inbox's notifications under the promotions, a promotion
 * opening what it promotes.
 */
@RunWith(RobolectricTestRunner::class)
class MainTabTest {
    private val session = ServerSession()

    @Before
    fun signIn() {
        session.signIn("ben@example.com", "ben12345")
    }

    @After
    fun stop() = session.stop()

    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    /** The texts with that id in a list, laid out tall enough to show every row. */
    private fun rows(list: RecyclerView, id: Int): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        fun walk(v: View): List<String> = when {
            v is TextView && v.id == id -> listOf(v.text.toString())
            v is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            else -> emptyList()
        }
        return walk(list)
    }

    /** Waits (up to 10 s) for a list to show that one text with that id. */
    private fun shows(list: RecyclerView, id: Int, expected: String) {
        val end = System.currentTimeMillis() + 10_000
        while (rows(list, id) != listOf(expected) && System.currentTimeMillis() < end) settle()
        assertEquals(listOf(expected), rows(list, id))
    }

    @Test
    fun aUserOtherThanTheFirstSelectsEveryTab() {
        val errors = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        session.app.appComponent.global().city = City(1, "Singapore")
        val mainTab = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        settle()
        val bar = mainTab.findViewById<BottomBar>(R.id.bottomBar)
        for (tab in listOf(R.id.guides_item, R.id.notification_item, R.id.profile_item, R.id.explore_item)) {
            mainTab.selectTab(tab)
            settle()
            assertEquals(tab, bar.currentTabId)
            assertTrue(mainTab.fragments[tab].isVisible)
        }
        // the home's Beyond button leaves him on the home tab
        mainTab.findViewById<View>(R.id.buttonBeyond).performClick()
        assertEquals(R.id.explore_item, bar.currentTabId)
        // the account's answer (the Beyond badge) went through too
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun theProfileTabShowsTheAccountAgainWhenItComesBack() {
        // the account's answer comes on a background thread, as on a device
        RxJavaPlugins.setIoSchedulerHandler(null)
        val mainTab = Robolectric.buildActivity(MainTabActivity::class.java).setup()
        mainTab.get().selectTab(R.id.profile_item)
        settle()
        val list = mainTab.get().fragments[R.id.profile_item].requireView().findViewById<RecyclerView>(R.id.list)
        shows(list, R.id.textName, "Ben Lim")
        // Edit profile, in front of the main tab, saves a new first name and closes
        mainTab.pause().stop()
        val edit = Robolectric.buildActivity(EditUserActivity::class.java).setup().get()
        edit.findViewById<EditText>(R.id.input_first_name).setText("Benjamin")
        shadowOf(edit).clickMenuItem(R.id.done)
        settle()
        mainTab.restart().resume()
        shows(list, R.id.textName, "Benjamin Lim")
        assertEquals("Benjamin Lim", (mainTab.get().fragments[R.id.profile_item] as UserFragment).appBar.title)
    }

    @Test
    fun anotherUsersProfileShowsItsBoxesAndFollows() {
        // the follow's answer comes on a background thread, as on a device
        RxJavaPlugins.setIoSchedulerHandler(null)
        val profile = Robolectric.buildActivity(UserActivity::class.java, Intent().putExtra("user", User(3))).setup().get()
        val list = profile.findViewById<RecyclerView>(R.id.list)
        fun counts(expected: String) = shows(list, R.id.textCounts, expected)
        counts("0 followers · 1 following")
        assertEquals(listOf("Chloe Ng"), rows(list, R.id.textName))
        shows(list, R.id.text_name, "KL eats\nAround Kuala Lumpur.")

        val follow = profile.findViewById<View>(R.id.buttonFollow)
        follow.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        counts("1 followers · 1 following")
        follow.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        counts("0 followers · 1 following")
    }

    @Test
    fun theInboxFromAPushShowsThePromotionsThenTheNotifications() {
        // the device is in Singapore, where the venue's promotion runs
        shadowOf(session.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(session.app.getSystemService(LocationManager::class.java)).apply { setProviderEnabled(LocationManager.GPS_PROVIDER, true) }
                .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 1.2903; longitude = 103.8519 })
        val intent = Intent(session.app, MainTabActivity::class.java).putExtra("from_notification", true)
        val mainTab = Robolectric.buildActivity(MainTabActivity::class.java, intent).setup().get()
        settle()
        val inbox = mainTab.fragments[R.id.notification_item] as InboxTabFragment
        val notifications = inbox.childFragmentManager.fragments.filterIsInstance<NotificationsFragment>().single()
        val list = notifications.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("New on Beyond: Sushi Kou", "Date night picks for this weekend", "Our guide to Tiong Bahru",
                "Chloe Ng liked Chicken rice", "Ava Tan commented on Chicken rice: Best chicken rice in town.",
                "Ava Tan liked Chicken rice", "Ava Tan started following you"),
                rows(list, R.id.textMessage))

        // the playlist's promotion opens the playlist
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.textMessage)?.text == "Date night picks for this weekend" }
        shadowOf(session.app).clearNextStartedActivities()
        row.performClick()
        val opened = shadowOf(session.app).nextStartedActivity
        assertEquals(CollectionActivity::class.java.name, opened.component!!.className)
        assertEquals(1L, opened.getParcelableExtra<Playlist>("playlist")!!.id)
    }
}
