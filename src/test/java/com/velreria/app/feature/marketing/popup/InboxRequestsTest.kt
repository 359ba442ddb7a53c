/*
 * Wires a marketing repository by hand from an OkHttp client, a Retrofit service at the configured
 * API URL and an in-memory Room database. It then calls showPopups for the Home feed twice on a
 * bare activity. The first call must complete and leave an alert dialog with the expected title.
 * The second must complete without creating a newer dialog.
 */
package com.velreria.app.feature.marketing.popup

import android.app.Activity
import androidx.room.Room
import com.velreria.app.data.AppConfig
import com.velreria.app.data.VelreriaDatabase
import com.velreria.app.data.json.moshi.MoshiFactory
import com.velreria.app.data.marketing.MarketingRemoteSource
import com.velreria.app.data.marketing.MarketingRepository
import com.velreria.app.data.network.createOkHttpClient
import com.velreria.app.data.network.createRetrofit
import com.velreria.app.feature.beyond.BeyondSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * The server's live home popup shows once on the home feed: the next visit shows nothing new.
 */
@RunWith(RobolectricTestRunner::class)
class InboxRequestsTest {
    private val session = BeyondSession()

    @After
    fun tearDown() = session.stop()

    @Test
    fun homePopupShowsOnce() {
        val app = session.app
        // The token is handed over as a lambda, so the preference store is read when the client
        // asks for it rather than when the client is built.
        val client = createOkHttpClient(app) { app.appComponent.preferenceStore().authToken }
        val remote = createRetrofit(client, MoshiFactory.getMoshi(), baseUrl = AppConfig.apiUrl()).create(MarketingRemoteSource::class.java)
        // The in-memory database starts empty in every test, and allowMainThreadQueries lets the
        // DAO run on the test thread.
        val database = Room.inMemoryDatabaseBuilder(app, VelreriaDatabase::class.java).allowMainThreadQueries().build()
        val repository = MarketingRepository(remote, database.marketingDao())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // test() subscribes with a TestObserver, and waitUntil blocks until the stream completes
        // or fails, so the asserts see its end state.
        fun show() = InboxRequests.showPopups(repository, activity, MarketingRepository.FeedType.Home,
                app.appComponent.analyticsHelper(), "Home Page").test().also { session.waitUntil { it.isTerminated } }

        show().assertComplete()
        val popup = ShadowDialog.getLatestDialog()
        assertEquals("Beyond is here", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)

        show().assertComplete()
        // The same dialog instance means the second call showed nothing.
        assertSame(popup, ShadowDialog.getLatestDialog())
    }
}
