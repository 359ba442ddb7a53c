package com.velreria.app.feature.marketing.popup

import android.content.Intent
import android.os.Looper
import com.velreria.app.ServerSession
import com.velreria.app.activities.PhotoViewActivity
import com.velreria.app.dagger2.DataModule
import com.velreria.app.data.marketing.MarketingRepository
import com.velreria.app.data.marketing.MarketingRemoteSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * A feed's marketing popup comes from the server and shows once over the screen; the next visit
 * shows nothing.
 */
@RunWith(RobolectricTestRunner::class)
class InboxRequestsTest {
    private val session = ServerSession().apply { signIn("ava@example.com", "ava12345") }

    @After
    fun stop() = session.stop()

    @Test
    fun showsTheFeedsPopupOnce() {
        val repository = MarketingRepository(session.api(MarketingRemoteSource::class.java), DataModule.database(session.app).marketingDao())
        val screen = Robolectric.buildActivity(PhotoViewActivity::class.java, Intent().putExtra("name", "")).setup().get()
        val show = {
            InboxRequests.showPopups(repository, screen, MarketingRepository.FeedType.Home, session.app.appComponent.analyticsHelper(), "Home Page")
                    .test().also { shadowOf(Looper.getMainLooper()).idle() }
        }

        show().assertComplete()
        val popup = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Beyond is here", shadowOf(popup).title.toString())
        popup.dismiss()

        show().assertComplete()
        assertNull(ShadowDialog.getShownDialogs().firstOrNull { it.isShowing })
    }
}
