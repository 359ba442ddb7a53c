/*
 * Starts the replacement server and points the app at it, then gets LoginViewModel from the app's
 * view model factory and runs its login. Each test checks what the view model, Global and the
 * preference store hold once loading has ended.
 */
package com.velreria.app.feature.onboarding.login

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.velreria.app.R
import com.velreria.app.VelreriaApplication
import com.velreria.app.helpers.Global
import com.velreria.server.VelreriaServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Email sign-in through the view model the graph makes, against the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {

    private lateinit var server: VelreriaServer
    /**
     * A getter rather than a stored value, so each use reads the application Robolectric created
     * for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as VelreriaApplication

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port; url() then reports the address actually bound,
        // which the system property hands to the app.
        server = VelreriaServer.start(0)
        System.setProperty("velreria.base.url", server.url())
    }

    @After
    fun stopServer() = server.stop()

    private fun login(email: String, password: String): LoginViewModel {
        val factory = app.appComponent.viewModelFactory()
        // A fresh ViewModelStore gives each call a new view model, never one left over from an
        // earlier login.
        val viewModel = ViewModelProvider(ViewModelStore(), factory).get(LoginViewModel::class.java)
        viewModel.login(email, password)
        // Polls up to 100 rounds, about 5 s. Only a loading value of false ends the wait, so a
        // null value keeps polling. On timeout the view model is returned anyway, and the asserts
        // report the failure.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.loading.value == false) return viewModel
            Thread.sleep(50)
        }
        return viewModel
    }

    @Test
    fun signingInKeepsTheSession() {
        val viewModel = login("ava@example.com", "ava12345")
        assertNotNull(viewModel.loginSuccess.value)
        assertTrue(viewModel.isLoggedIn)
        assertEquals("ava@example.com", Global.with(app).owner!!.email)
        assertNotNull(app.appComponent.preferenceStore().getAuthToken())
        // the session is in the server's city of her location, as the city choice leaves a sign-up
        assertEquals(1, Global.with(app).city.id)
    }

    @Test
    fun aWrongPasswordTellsTheUserAndKeepsThemSignedOut() {
        val viewModel = login("ava@example.com", "wrong-password")
        assertEquals(app.getString(R.string.error_login), viewModel.errorMessage.value!!.data)
        assertNull(viewModel.loginSuccess.value)
        assertFalse(viewModel.isLoggedIn)
    }
}
