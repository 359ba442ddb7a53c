/*
 * Builds the AccountAPI the way the program does and points it at a MockWebServer.
 * createOkHttpClient is given a token provider that returns "token-7", and createRetrofit uses the
 * program's Moshi. The tests check which headers each call carries and that the envelope's data
 * becomes the answer. They also check that an error envelope fails the call with kind HTTP,
 * whether the status is 401 or 200, and the kinds given to failures that get no answer. Answers
 * are queued in the order the calls are made, because MockWebServer hands them out first in, first
 * out.
 */
package com.velreria.app.data.network

import android.content.Context
import android.net.ConnectivityManager
import com.velreria.app.data.RetrofitException
import com.velreria.app.data.json.moshi.MoshiFactory
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.models.EnvelopError
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Calls through the program's OkHttp client and Retrofit against an in-test server.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private val server = MockWebServer()
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Builds a fresh client for each call. The base url defaults to the server's /api/ path, and
     * the failure test passes another one.
     */
    private fun accountApi(baseUrl: String = server.url("/api/").toString()): AccountAPI =
            createRetrofit(createOkHttpClient(context) { "token-7" }, MoshiFactory.getMoshi(), baseUrl = baseUrl)
                    .create(AccountAPI::class.java)

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun callCarriesTheTokenAndAnswersTheEnvelopesData() {
        server.enqueue(MockResponse().setBody(
                """{"data": {"id": 7, "first_name": "Ana", "auth_token": "token-7"}, "meta": {"code": 200}}"""))
        server.enqueue(MockResponse().setBody("""{"data": {"id": 7, "first_name": "Ana"}, "meta": {"code": 200}}"""))

        // The first queued answer goes to getAccount and the second to signIn. Each call blocks
        // until its answer is parsed.
        val owner = accountApi().getAccount().blockingGet()
        accountApi().signIn(AccountAPI.LoginInfo("ana@example.com", "secret")).blockingGet()

        assertEquals("Ana", owner.firstName)
        // takeRequest returns requests in arrival order, so this one is the getAccount call.
        val account = server.takeRequest()
        assertEquals("/api/accounts", account.path)
        assertEquals("Bearer token-7", account.getHeader("Authorization"))
        // sign_in is marked No-Authentication: it goes without the token and without the marker
        val signIn = server.takeRequest()
        assertNull(signIn.getHeader("Authorization"))
        assertNull(signIn.getHeader("No-Authentication"))
    }

    @Test
    fun errorEnvelopeFailsWithKindHttpAndTheServersMessage() {
        // The error object is spliced into both bodies. Of the four quotes, the first three open
        // the raw string and the fourth starts the JSON key.
        val error = """"error": {"type": "auth", "message": "Wrong email or password", "code": 401, "reason_code": 3}"""
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{$error, "meta": {"code": 401}}"""))
        server.enqueue(MockResponse().setBody("""{$error, "meta": {"code": 200}}"""))

        // A 401 status gives kind HTTP and keeps the response, so its error body can be parsed as
        // an EnvelopError.
        val httpError = accountApi().getAccount().blockingGetError()
        assertEquals(RetrofitException.Kind.HTTP, httpError.kind)
        assertEquals(401, httpError.getResponse()!!.code())
        assertEquals("Wrong email or password", httpError.getErrorBodyAs(EnvelopError::class.java)!!.error!!.message)

        // the same error inside a 200 answer fails the call too
        val bodyError = accountApi().getAccount().blockingGetError()
        assertEquals(RetrofitException.Kind.HTTP, bodyError.kind)
        assertEquals("Wrong email or password", bodyError.message)
    }

    @Test
    fun failuresBeforeAnAnswerGetTheirKinds() {
        // Starting and then stopping the server gives a url where nothing listens, so the call
        // fails to connect and gets kind NETWORK.
        server.start()
        val refusedUrl = server.url("/api/").toString()
        server.shutdown()
        assertEquals(RetrofitException.Kind.NETWORK, accountApi(refusedUrl).getAccount().blockingGetError().kind)

        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals(RetrofitException.Kind.NO_CONNECTION, accountApi(refusedUrl).getAccount().blockingGetError().kind)
    }

    /**
     * materialize turns the failure into a value, so blockingGet does not throw. The cast fails
     * the test unless the error is a RetrofitException.
     */
    private fun io.reactivex.Single<*>.blockingGetError(): RetrofitException =
            materialize().blockingGet().error as RetrofitException
}
