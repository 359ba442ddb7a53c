/*
 * Logs the user out. On creation it sends the current push and auth tokens to the server through a
 * service, increments the stored logout count and clears the session. It then runs session
 * cleanup, data cleanup and the analytics and local-data reset together as one merged Completable.
 * When all three complete, it starts either the rebirth screen or the front page as a new task;
 * errors are only logged. The injection call in onCreate must run before any injected field is
 * read.
 */
package com.velreria.app.feature.logout

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import com.amplitude.api.Amplitude
import com.velreria.app.VelreriaApplication
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.VelreriaDatabase
import com.velreria.app.feature.analytics.tracking.Tracker
import com.velreria.app.feature.cleanup.DataCleaner
import com.velreria.app.feature.cleanup.SessionCleaner
import com.velreria.app.feature.loading.dialog.LoadingDialogHelper
import com.velreria.app.feature.onboarding.frontpage.FrontpageActivity
import com.velreria.app.feature.rebirth.RebirthActivity
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.PreferenceStore
import com.velreria.app.services.UpdateServerService
import com.moe.pushlibrary.MoEHelper
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import org.jetbrains.anko.clearTop
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask
import java.util.concurrent.Callable
import javax.inject.Inject

class LogoutActivity : Activity() {

    /**
     * Built on first access, which happens when onCreate passes its Completable to mergeArray.
     */
    private val dataCleaner: DataCleaner by lazy {
        DataCleaner(this)
    }

    private val sessionCleaner: SessionCleaner by lazy {
        SessionCleaner(this)
    }


    /**
     * Filled by appComponent.inject in onCreate; reading any of these lateinit fields before that
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var schedulerProvider: SchedulerProvider
    @Inject
    lateinit var preferencesStore: PreferenceStore
    @Inject
    lateinit var velreriaDatabase: VelreriaDatabase

    // Resets analytics and push identities, then clears local user data
    private fun createLogoutTask(): Completable {
        // Nothing here runs until the Completable is subscribed. The logout count read below is
        // the value onCreate already incremented, so the tracked number includes this logout. The
        // callable returns Unit because fromCallable needs a value.
        return Completable.fromCallable(Callable<Any> {
            Amplitude.getInstance("mobile").setUserId(null)
            Amplitude.getInstance("cross-platform").setUserId(null)
            MoEHelper.getInstance(applicationContext).logoutUser()
            Tracker(this).client().track("Logout")
            Tracker(this).client().people.set("#Logouts", preferencesStore.getLogoutCount())
            Tracker(this).client().reset()
            preferencesStore.clear()
            velreriaDatabase.clearAllTables()
            Global.with(this).reset()
            Unit
        })
    }

    @SuppressLint("AutoDispose")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as VelreriaApplication).appComponent.inject(this)

        // Reads the push token and auth token before clearSession() runs below. A missing token is sent as
        // an empty string.
        startService(UpdateServerService.createIntent(this, false, LoadingDialogHelper.pushToken.orEmpty(), preferencesStore.getAuthToken() ?: ""))

        // Incremented before clearSession() and before the merged work, which reads the count
        // again when it tracks the logout.
        preferencesStore.setLogoutCount(preferencesStore.getLogoutCount() + 1)
        preferencesStore.clearSession()

        Timber.i(preferencesStore.getLoginCount().toString())
        Timber.i(preferencesStore.getLogoutCount().toString())

        // mergeArray subscribes to all three sources at once and completes only after every one
        // completes. The first error goes to the first lambda, and the navigation block is then
        // skipped.
        Completable.mergeArray(sessionCleaner.cleanSession(),
                dataCleaner.cleanData(),
                createLogoutTask())
                .subscribeOn(schedulerProvider.ui())
                .subscribeBy({
                    Timber.e(it)
                }, {
                    // The extra defaults to false, so a plain logout lands on the front page with
                    // autoSignin set to false.
                    val isRebirth = intent.getBooleanExtra("rebirth", false)
                    if (isRebirth) {
                        intentFor<RebirthActivity>().clearTop().newTask().let(this::startActivity)
                    } else if (!isRebirth) {
                        intentFor<FrontpageActivity>("autoSignin" to false).clearTop().newTask().let(this::startActivity)
                    }
                    // Closes this activity and any activities below it in the same task.
                    finishAffinity()
                })
        // Called right after subscribing, so the activity is already finishing while the merged
        // work runs.
        finish()
    }
}
