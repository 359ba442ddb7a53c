/*
 * Each test signs in, builds the main tab, settles the looper and reaches the home fragment's list
 * through the tab's fragments map under the explore item id. Views are read through shownViews and
 * shownTexts, and taps and scrolls act on the real RecyclerViews. The two collection tests fix the
 * screen size and density through Config qualifiers.
 */
package com.velreria.app.feature.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.shownTexts
import com.velreria.app.shownViews
import com.velreria.app.feature.collections.CollectionActivity
import com.velreria.app.feature.FoodLikedEvent
import com.velreria.app.feature.home.explore.ExploreModel
import com.velreria.app.feature.maintab.MainTabActivity
import com.velreria.app.models.Food
import com.velreria.app.models.Playlist
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A post on the home tab keeps what it shows when a like of it (from another screen) reaches the tab;
 * the city's collections in the tab's venues row open their screen and show no venue's details; the
 * explore shortcuts row shows its shortcuts again each time it scrolls back into view. A refresh
 * that answers once the tab is gone leaves it as it was.
 */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    private val session = ServerSession()
    /**
     * The signed-in owner is kept because the like event below is sent on the owner's behalf.
     */
    private val owner = session.signIn("ava@example.com", "ava12345")

    @After
    fun tearDown() = session.stop()

    /**
     * Twenty rounds of idling with 20 ms sleeps, about 400 ms in all, give work on other threads
     * time to post its results back to the main thread.
     */
    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    @Test
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    fun aCollectionInTheVenuesRowOpensIt() {
        val mainTab = Robolectric.buildActivity(MainTabActivity::class.java, Intent(session.app, MainTabActivity::class.java)).setup().get()
        settle()
        val list = mainTab.fragments[R.id.explore_item].requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val title = list.shownViews().single { it.id == R.id.title && (it as TextView).text.toString() == "Date night" }
        // Walks up the parents from the title to the nearest view with a click listener and clicks
        // it.
        generateSequence(title) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

        val collection = shadowOf(mainTab).nextStartedActivity
        assertEquals(CollectionActivity::class.java.name, collection.component!!.className)
        assertEquals(1L, collection.getParcelableExtra<Playlist>("playlist")!!.id)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    fun aCollectionShowsNoVenuesDetailsWhenTheRowScrollsBack() {
        val mainTab = Robolectric.buildActivity(MainTabActivity::class.java, Intent(session.app, MainTabActivity::class.java)).setup().get()
        settle()
        val list = mainTab.fragments[R.id.explore_item].requireView().findViewById<RecyclerView>(R.id.recyclerView)
        fun RecyclerView.collection() = shownViews().single { it.id == R.id.title && (it as TextView).text.toString() == "Date night" }
        // The nearest RecyclerView above the title is the row that holds it, not the outer list.
        val row = generateSequence(list.collection()) { it.parent as? View }.filterIsInstance<RecyclerView>().first()
        // Scrolling 5000 px sideways and back moves the card out of the row and in again, so its
        // view is bound a second time.
        row.scrollBy(5000, 0)
        settle()
        row.scrollBy(-5000, 0)
        settle()
        // An empty subtitle means no venue details were bound onto the collection's card.
        assertEquals("", (row.collection().parent as View).findViewById<TextView>(R.id.subtitle).text.toString())
    }

    @Test
    fun aLikedPostKeepsItsCard() {
        val mainTab = Robolectric.buildActivity(MainTabActivity::class.java, Intent(session.app, MainTabActivity::class.java)).setup().get()
        settle()
        val list = mainTab.fragments[R.id.explore_item].requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.scrollBy(0, 2500)
        settle()
        assertEquals(listOf("Tonkotsu ramen"), list.shownTexts(R.id.textFoodName))

        // Publishes the like straight onto the app's food event subject, as another screen would.
        session.app.appComponent.foodEvents().onNext(FoodLikedEvent(Food(id = 502), owner))
        // The 300 ms idle lets delayed handling of the event run before the card is read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(listOf("Tonkotsu ramen"), list.shownTexts(R.id.textFoodName))
        assertEquals(listOf("Ramen Hoshi"), list.shownTexts(R.id.textVenueName))
    }

    @Test
    fun theExploreShortcutsShowAgainWhenTheirRowScrollsBack() {
        val mainTab = Robolectric.buildActivity(MainTabActivity::class.java, Intent(session.app, MainTabActivity::class.java)).setup().get()
        settle()
        val home = mainTab.fragments[R.id.explore_item] as HomeFragment
        val list = home.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val row = home.controller.adapter.copyOfModels.indexOfFirst { it is ExploreModel }
        fun shortcuts(): List<String> {
            list.scrollToPosition(row)
            settle()
            // The row is a nested RecyclerView inside the holder at that position; its shown
            // TextViews are the shortcut labels.
            return list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<RecyclerView>(R.id.recyclerView)
                    .shownViews().filterIsInstance<TextView>().map { it.text.toString() }
        }
        val shown = shortcuts()
        assertEquals(listOf("Nearby", "Trending", "Newly Opened"), shown.take(3))
        // down past the last post and back up to the row, twice (the first way down also loads the second page)
        repeat(2) {
            list.scrollBy(0, 20000)
            settle()
            assertEquals(shown, shortcuts())
        }
    }

    @Test
    fun aRefreshAnsweredAfterTheTabIsGoneLeavesItAsItWas() {
        val mainTab = Robolectric.buildActivity(MainTabActivity::class.java, Intent(session.app, MainTabActivity::class.java)).setup()
        settle()
        val home = mainTab.get().fragments[R.id.explore_item] as HomeFragment
        // Copies the resource list now, so a later swap of the list or its items can be detected.
        val shown = home.controller.resources.toList()
        // Starts a refresh and destroys the tab straight after, so the answer arrives once the tab
        // is gone.
        home.populateData()
        mainTab.pause().stop().destroy()
        settle()

        assertTrue(shown.isNotEmpty())
        // Identity hash codes compare the objects themselves, so new but equal items from the late
        // answer would still fail the check.
        assertEquals(shown.map(System::identityHashCode), home.controller.resources.map(System::identityHashCode))
    }
}
