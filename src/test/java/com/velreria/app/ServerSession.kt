package com.velreria.app

import com.velreria.app.dagger2.DataModule
import com.velreria.app.data.json.moshi.MoshiFactory
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.models.Owner
import com.velreria.server.VelreriaServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.RuntimeEnvironment

/**
 * The replacement server for one test, with the app pointed at it before its graph builds the
 * client. Background calls run at once on the calling thread, so a test reads the server's state
 * right after the action. [signIn] signs a seed user in through the app's AccountAPI.
 */
class ServerSession {
    val server: VelreriaServer = VelreriaServer.start(0).also { System.setProperty("velreria.base.url", it.url()) }
    val app = RuntimeEnvironment.getApplication() as VelreriaApplication
    private val retrofit by lazy {
        DataModule.retrofit(DataModule.okHttpClient(app, app.appComponent.preferenceStore()), MoshiFactory.getMoshi())
    }

    init {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    /** One of the app's API interfaces, calling as the signed-in user. */
    fun <T> api(type: Class<T>): T = retrofit.create(type)

    fun signIn(email: String, password: String): Owner =
        api(AccountAPI::class.java).signIn(AccountAPI.LoginInfo(email, password)).blockingGet()
            .also { app.appComponent.global().saveSession(it, "Email", false, "") }

    fun stop() {
        RxJavaPlugins.reset()
        System.clearProperty("velreria.base.url")
        server.stop()
    }
}
