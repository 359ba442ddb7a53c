package com.velreria.app.feature.beyond

import android.os.Looper
import com.velreria.app.VelreriaApplication
import com.velreria.app.data.AppConfig
import com.velreria.app.data.json.moshi.MoshiFactory
import com.velreria.app.data.network.createOkHttpClient
import com.velreria.app.data.network.createRetrofit
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.data.retrofit.StripeAPI
import com.velreria.server.VelreriaServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The replacement server and a signed-in seed user (ava) for the Beyond screens' tests; start it
 * before the screen's graph is used, stop it after.
 */
class BeyondSession {
    val server: VelreriaServer = VelreriaServer.start(0).also { System.setProperty("velreria.base.url", it.url()) }
    val app = RuntimeEnvironment.getApplication() as VelreriaApplication
    private val client = createOkHttpClient(app) { app.appComponent.preferenceStore().authToken }
    private val retrofit = createRetrofit(client, MoshiFactory.getMoshi(), baseUrl = AppConfig.apiUrl())
    val stripeApi: StripeAPI = retrofit.create(StripeAPI::class.java)

    init {
        val owner = retrofit.create(AccountAPI::class.java).signIn(AccountAPI.LoginInfo("ava@example.com", "ava12345")).blockingGet()
        app.appComponent.global().saveSession(owner, "Email", false, "")
    }

    /** From now on background calls run at once on the calling thread; their answers still wait for the main looper. */
    fun answerAtOnce() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    fun stop() {
        RxJavaPlugins.reset()
        server.stop()
    }

    /** Runs the main looper until the condition holds (answers arrive on background threads). */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }
}
