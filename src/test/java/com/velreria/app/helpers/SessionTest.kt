/*
 * Checks that the session written through the app component's Global lands in preferences that a
 * fresh PreferenceStore and Global can read back. restart builds both anew over the same
 * application, so only what was stored is seen. reset is then called on the restarted Global, and
 * a second restart must find the session gone. The other test saves an owner without a token over
 * one with a token and expects the first token to stay.
 */
package com.velreria.app.helpers

import com.velreria.app.VelreriaApplication
import com.velreria.app.data.json.moshi.MoshiFactory
import com.velreria.app.models.City
import com.velreria.app.models.Owner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The signed-in session is kept in the app's preferences: a new Global and PreferenceStore, as
 * after a restart, find it again, and signing out removes it.
 */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val app = RuntimeEnvironment.getApplication() as VelreriaApplication

    /**
     * Gives the pair (store, global), with the Global built over that store.
     */
    private fun restart() = PreferenceStore(app, MoshiFactory.getMoshi()).let { it to Global(it) }

    @Test
    fun sessionSurvivesARestartAndEndsAtSignOut() {
        val owner = Owner(7L, "Ann").apply { authToken = "tok-7"; defaultBoxId = 3L }
        // The owner's token and default box id are set before saving, so both must come back from
        // the store.
        app.appComponent.global().saveSession(owner, "Email", false, "")
        app.appComponent.global().setCity(City(2, "Kuala Lumpur"))

        val (store, global) = restart()
        assertTrue(store.isLoggedIn)
        assertEquals("tok-7", store.authToken)
        assertEquals(7L, global.userId)
        assertEquals("Ann", global.owner!!.firstName)
        assertTrue(global.isCurrentUser(7L))
        assertTrue(store.isDefaultBox(3L))
        assertEquals(2, global.city.id)
        // saveSession has run once in this test, so the count read back is 1.
        assertEquals(1, store.loginCount)

        global.reset()

        val (after, session) = restart()
        assertFalse(after.isLoggedIn)
        assertNull(after.authToken)
        assertNull(session.owner)
        // With no session, the user id reads as 0 and no id is the current user.
        assertEquals(0L, session.userId)
        assertFalse(session.isCurrentUser(7L))
    }

    @Test
    fun accountUpdatesKeepTheTokenTheyDoNotCarry() {
        val global = app.appComponent.global()
        global.saveSession(Owner(7L, "Ann").apply { authToken = "tok-7" }, "Email", false, "")

        // The owner passed here has no token, yet the token read back must still be the one saved
        // above.
        global.saveOwner(Owner(7L, "Annie"))

        val (store, restarted) = restart()
        assertEquals("tok-7", store.authToken)
        assertEquals("Annie", restarted.owner!!.firstName)
    }
}
