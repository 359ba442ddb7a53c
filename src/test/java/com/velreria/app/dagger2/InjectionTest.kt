/*
 * Points the app at a MockWebServer through the velreria.base.url system property. It saves an
 * owner session with a token in the app's global component, then starts UpdateServerService with a
 * device token. The test checks the recorded request's method, path, bearer header and JSON body.
 * It then waits for a ServiceEvent on the app's foodEvents stream. The property is set in
 * startServer and cleared in stopServer.
 */
package com.velreria.app.dagger2

import com.velreria.app.VelreriaApplication
import com.velreria.app.feature.FoodEvent
import com.velreria.app.feature.ServiceEvent
import com.velreria.app.models.Owner
import com.velreria.app.services.UpdateServerService
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

/**
 * A service injected from the program's own graph registers the device with the server, signed
 * in as the stored session, and tells the app's shared event bus it is done.
 */
@RunWith(RobolectricTestRunner::class)
class InjectionTest {
    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication() as VelreriaApplication

    @Before
    fun startServer() {
        server.start()
        // Set before the service runs, since the test expects the service's request to arrive at
        // this server.
        System.setProperty("velreria.base.url", server.url("/").toString())
    }

    @After
    fun stopServer() {
        System.clearProperty("velreria.base.url")
        server.shutdown()
    }

    @Test
    fun injectedServiceCallsTheServerAsTheSignedInOwner() {
        // The token saved here is what the request's Authorization header must carry, as "Bearer
        // tok-7".
        app.appComponent.global().saveSession(Owner(7L, "Ann").apply { authToken = "tok-7" }, "Email", false, "")
        // Queued before the service starts, so the server has an answer ready for the one request.
        server.enqueue(MockResponse().setBody("""{"data": null, "meta": {"code": 200}, "error": null}"""))
        // Subscribed before the service starts, so an event sent during the command is not missed.
        // The === check keeps only the ServiceEvent object itself.
        val events = app.appComponent.foodEvents().filter { it === ServiceEvent }.test()

        Robolectric.buildService(UpdateServerService::class.java,
                UpdateServerService.createIntent(app, true, "device-1", "")).create().startCommand(0, 1)

        // Waits up to ten seconds. The !! fails the test if no request came in.
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertEquals("/api/devices", request.path)
        assertEquals("Bearer tok-7", request.getHeader("Authorization"))
        assertTrue(request.body.readUtf8().contains("\"device_token\":\"device-1\""))
        // awaitCount blocks until one matching event arrives, and assertValueCount then rules out
        // a second.
        events.awaitCount(1)
        events.assertValueCount(1)
    }
}
