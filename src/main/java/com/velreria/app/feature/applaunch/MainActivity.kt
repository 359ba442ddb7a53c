/*
 * Runs the app's launch screen: it checks the device's prerequisites, asks the server whether an
 * upgrade is due, loads the signed-in account and then routes to the front page, sometimes with a
 * badge page above it. The lifecycle observer registered in onCreate delivers ON_CREATE to
 * preparePrerequisites, which chains the Play services check, the security provider install and
 * the upgrade fetch, zipped with an 800 ms timer. After any upgrade dialog, loadOwnerAndProceed
 * fetches and stores the account, and openNextScreen picks the screens and finishes. Every
 * subscription is auto-disposed on ON_DESTROY.
 */
package com.velreria.app.feature.applaunch

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import butterknife.BindView
import butterknife.ButterKnife
import com.afollestad.materialdialogs.MaterialDialog
import com.velreria.app.VelreriaApplication
import com.velreria.app.R
import com.velreria.app.activities.base.BaseActivity
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.RetrofitException
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.data.retrofit.VersionAPI
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.bindLoading
import com.velreria.app.feature.loading.dialog.LoadingDialogHelper
import com.velreria.app.feature.logout.LogoutActivity
import com.velreria.app.feature.onboarding.frontpage.FrontpageActivity
import com.velreria.app.feature.openStoreListing
import com.velreria.app.feature.sharerprogram.SharerBadgeActivity
import com.velreria.app.feature.sharerprogram.TastemakerBadgeActivity
import com.velreria.app.feature.sync.progress.SyncProgressTracker
import com.velreria.app.feature.ActivityHelper
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.PreferenceStore
import com.velreria.app.models.Badge
import com.velreria.app.models.Owner
import com.velreria.app.models.UpgradeInfo
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber
import org.jetbrains.anko.startActivity
import retrofit2.Response
import rx_activity_result2.Result
import rx_activity_result2.RxActivityResult

class MainActivity : BaseActivity(), LifecycleObserver {

    /**
     * Bound by ButterKnife, so it can only be used after the bind call in onCreate. It is handed
     * to bindLoading and is the anchor for every Snackbar shown here.
     */
    @BindView(R.id.splash)
    lateinit var splash: View

    /**
     * Each injected field is set by the appComponent.inject call in onCreate and must not be read
     * before it.
     */
    @Inject
    lateinit var store: PreferenceStore

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    @Inject
    lateinit var accountAPI: AccountAPI

    @Inject
    lateinit var versionAPI: VersionAPI

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    /**
     * Read from the "mSignUpMethod" extra. It stays empty when the extra is missing and is only
     * passed on to saveSession.
     */
    private var signUpMethod: String = ""

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before ButterKnife.bind so the splash view exists, and injection
        // must come before the observer is added because preparePrerequisites uses the injected
        // APIs and schedulers.
        setContentView(R.layout.activity_main)
        ButterKnife.bind(this)
        (applicationContext as VelreriaApplication).appComponent.inject(this)
        // A null intent or a missing extra both give an empty string.
        this.signUpMethod = this.getIntent()?.getStringExtra("mSignUpMethod").orEmpty()
        lifecycle.addObserver(this)
    }

    /**
     * A stored user id of 0 is treated as signed out and goes straight to the front page.
     * Otherwise cached category data is cleared, sync progress is reset to 0 of 100, and the
     * account is fetched on the UI scheduler while the splash shows loading.
     */
    private fun loadOwnerAndProceed() {
        AppLaunchTracker.track()
        val global: Global = Global.with(this)
        if (global.getUserId() != 0L) {
            CategoryModel.clear()
            SyncProgressTracker.setProgress(0L, 100L)
            LoadingDialogHelper.show()
            this.accountAPI.getAccount()
                    .observeOn(this.schedulerProvider.ui())
                    .bindLoading(this.splash)
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(object: DisposableSingleObserver<Owner>() {
                        override fun onSuccess(owner: Owner) {
                            val userBadges = Global.with(this@MainActivity).getOwner()?.badges.orEmpty()
                            val activeCity = Global.with(this@MainActivity).getCity()
                            val cityId: Int = activeCity.id
                            // -1 means no badge screen, because openNextScreen only acts on 0 and
                            // 1.
                            var ownerBadgeType: Int = -1
                            val showBadgeForSession: Boolean? = owner.showUserBadgePopup
                            if (showBadgeForSession == true) {
                                // Example: the active city id is 5 and the server lists badge
                                // types 0 and 1 for city 5, while the stored owner has only type 0
                                // there, so ownerBadgeType becomes 1. When several badges are
                                // missing, the last one in the list wins, and updateUserFlags runs
                                // once for each of them.
                                val badgeList: List<Badge> = owner.badges.filter { it.cityId == cityId }
                                for (badge: Badge in badgeList) {
                                    val containsBadge: Boolean = userBadges.filter { it.cityId == cityId }.any { it.type == badge.type }
                                    if (!containsBadge) {
                                        ownerBadgeType = badge.type
                                        this@MainActivity.updateUserFlags(null, false, null)
                                    }
                                }
                            }
                            // The fresh owner is saved and marked as loaded before the session is
                            // written from the stored owner together with signUpMethod.
                            Global.with(this@MainActivity).saveOwner(owner)
                            Global.with(this@MainActivity).setOwnerLoaded(true)
                            Global.with(this@MainActivity).saveOwner(Global.with(this@MainActivity).getOwner())
                            Global.with(this@MainActivity).saveOwner(Global.with(this@MainActivity).getOwner())
                            Global.with(this@MainActivity).saveSession(Global.with(this@MainActivity).getOwner(), signUpMethod, false, "")
                            this@MainActivity.openNextScreen(ownerBadgeType)
                        }

                        // The error is logged. Only a RetrofitException that carries a response
                        // can lead to logout; for any other error nothing beyond the log runs.
                        override fun onError(e: Throwable) {
                            Timber.e(e)
                            if (e is RetrofitException) {
                                val response: Response<*>? = e.getResponse()
                                if (response != null) {
                                    val statusCode: Int = response.code()
                                    // The range is inclusive, so 401 opens LogoutActivity while
                                    // 500 does not.
                                    if (statusCode in 400.rangeTo(499)) this@MainActivity.startActivity<LogoutActivity>()
                                }
                            }
                        }
                    })
        } else {
            openNextScreen(-1)
        }
    }

    /**
     * The front page is started first, so a badge screen started after it sits on top. finish then
     * takes this activity off the back stack.
     */
    private fun openNextScreen(ownerBadge: Int) {
        ActivityHelper(baseContext).setup()
        startActivity<FrontpageActivity>()
        val owner: Owner? = Global.with(this).getOwner()
        // 0 opens the Tastemaker badge page and 1 opens the Sharer badge page. Any other value,
        // including -1, leaves only the front page. Each badge page view is logged with the stored
        // analytics id and the "Guest" label.
        if(ownerBadge == 0) {
            startActivity<TastemakerBadgeActivity>("owner" to owner)
            AnalyticsEvents.trackPageView(this.analyticsHelper, "Android", this.store.getAnalyticsId().toString(), "Guest",
               "TastemakerBadgePage", "Default", "", "", "", "")
        } else if(ownerBadge == 1)  {
            startActivity<SharerBadgeActivity>("owner" to owner)
            AnalyticsEvents.trackPageView(this.analyticsHelper, "Android", this.store.getAnalyticsId().toString(), "Guest",
                "SharerBadgePage", "Default", "", "", "", "")
        }
        finish()
    }

    /**
     * Created on first use and shared by both prerequisite checks.
     */
    val googleApiAvailability: GoogleApiAvailability by lazy {
        GoogleApiAvailability.getInstance()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun preparePrerequisites() {
        // Holds the splash on screen for at least 800 ms.
        val minLoadingTimeObservable: Single<Long> = Single.timer(800L, TimeUnit.MILLISECONDS)
        // zip waits for both sources and drops the timer's value. The checks run one after
        // another, so the first failure skips the rest and fails the zip. Example: if the checks
        // finish in 300 ms, the result arrives at 800 ms; if they take 1.2 s, it arrives at 1.2 s.
        Single.zip(minLoadingTimeObservable, this.ensurePlayServices().andThen(this.ensureSecurityProvider()).andThen(this.versionAPI.fetchUpgradeInfo()), BiFunction<Long, UpgradeInfo, UpgradeInfo> { _, data: UpgradeInfo? ->
            data as UpgradeInfo })
            .observeOn(this.schedulerProvider.ui())
            .bindLoading(this.splash)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : DisposableSingleObserver<UpgradeInfo>() {

                override fun onSuccess(upgradeInfo: UpgradeInfo) {
                    // A null upgradeAvailable counts as no upgrade.
                    if (upgradeInfo.upgradeAvailable == true) {
                        MaterialDialog.Builder(this@MainActivity)
                                .title("Please update app")
                                .content("An update is available on the Play Store, please update to the latest version to continue using the Nomly App.")
                                .positiveText("Update App")
                                .cancelable(false)
                                .autoDismiss(false)
                                .onPositive { _, _ -> openStoreListing(this@MainActivity) }
                                .apply {
                                    // Only an explicit false makes the upgrade optional, so null
                                    // is handled like required. Dismissing the dialog by Later,
                                    // back or an outside tap continues to loadOwnerAndProceed.
                                    if (upgradeInfo.required == false) {
                                        cancelable(true)
                                                .negativeText("Later")
                                                .onNegative { dialog, _ -> dialog.dismiss() }
                                                .dismissListener { _ -> loadOwnerAndProceed() }
                                    }
                                }
                                .build()
                                .show()
                    } else {
                        loadOwnerAndProceed()
                    }
                }

                // The error is logged and sent to Crashlytics, and the activity stays on the
                // splash screen.
                override fun onError(throwable: Throwable) {
                    Timber.e(throwable)
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                }
            })
    }

    /**
     * The availability code is computed on the io scheduler and handled on the UI scheduler,
     * because a dialog may be shown. getErrorDialog gives null for a SUCCESS code, which completes
     * the check. Otherwise the Completable stays pending until the dialog is cancelled, and the
     * cancel listener emits the error.
     */
    private fun ensurePlayServices(): Completable {
        return Single.fromCallable(Callable<Int> { this.googleApiAvailability.isGooglePlayServicesAvailable(this@MainActivity) })
                .subscribeOn(this.schedulerProvider.io())
                .observeOn(this.schedulerProvider.ui())
                .flatMapCompletable { result: Int ->
                    Completable.create { emitter: CompletableEmitter ->
                        val errorDialog: Dialog? = this.googleApiAvailability.getErrorDialog(this@MainActivity, result, 0, { _: DialogInterface ->
                            emitter.onError(RuntimeException(this.googleApiAvailability.getErrorString(result)))
                            // An indefinite Snackbar stays on screen until it is dismissed.
                            Snackbar.make(this.splash, R.string.error_google_play_service_unavailable, Snackbar.LENGTH_INDEFINITE)
                                    .show()
                        })
                        if (errorDialog == null) {
                            emitter.onComplete()
                        } else {
                            errorDialog.show()
                        }
                    }
                }
    }

    /**
     * Completes once the security provider is installed. On failure it tries, in order, the
     * recoverable intent, then an error dialog, then an immediate error.
     */
    private fun ensureSecurityProvider(): Completable {
        return Completable.create { emitter: CompletableEmitter ->
            ProviderInstaller.installIfNeededAsync(this@MainActivity, object : ProviderInstaller.ProviderInstallListener {
                override fun onProviderInstalled() {
                    emitter.onComplete()
                }

                override fun onProviderInstallFailed(errorCode: Int, recoverableErrorIntent: Intent?) {
                    if (recoverableErrorIntent != null) {
                        // The resolution screen's result is awaited. RESULT_OK completes the
                        // check; any other result shows an error dialog, and cancelling that
                        // dialog fails the check.
                        RxActivityResult.on(this@MainActivity).startIntent(recoverableErrorIntent)
                                .flatMapCompletable { result: Result<MainActivity> ->
                                    Completable.create { e: CompletableEmitter ->
                                        if (result.resultCode() != Activity.RESULT_OK) {
                                            val errorDialog: Dialog? = googleApiAvailability.getErrorDialog(this@MainActivity, errorCode, result.requestCode(), {_: DialogInterface ->
                                                e.onError(RuntimeException(googleApiAvailability.getErrorString(errorCode)))
                                                Snackbar.make(splash, R.string.error_security_provider_requirements_not_met, Snackbar.LENGTH_INDEFINITE)
                                                        .show() })
                                            errorDialog?.show()
                                        } else {
                                            e.onComplete()
                                        }
                                    }
                                }
                                .subscribe({ emitter.onComplete() }, { t: Throwable -> emitter.onError(t) })
                    } else {
                        val errorDialog = googleApiAvailability.getErrorDialog(this@MainActivity, errorCode, 0, { _: DialogInterface ->
                            emitter.onError(RuntimeException(googleApiAvailability.getErrorString(errorCode)))
                            Snackbar.make(splash, R.string.error_security_provider_requirements_not_met, Snackbar.LENGTH_INDEFINITE)
                                    .show()
                        })
                        // When there is no dialog to show, the check fails at once with the same
                        // error and Snackbar.
                        if (errorDialog == null) {
                            emitter.onError(RuntimeException(googleApiAvailability.getErrorString(errorCode)))
                            Snackbar.make(splash, R.string.error_security_provider_requirements_not_met, Snackbar.LENGTH_INDEFINITE)
                                    .show()
                        } else {
                            errorDialog.show()
                        }
                    }
                }
            })
        }
    }

    /**
     * Sends the three nullable flags in a single request. Its outcome never affects the launch
     * flow.
     */
    private fun updateUserFlags(firstFlag: Boolean?, secondFlag: Boolean?, thirdFlag: Boolean?) {
        this.accountAPI.updateUserFlags(AccountAPI.UserFlags(firstFlag, secondFlag, thirdFlag))
                .observeOn(this.schedulerProvider.ui())
                .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(UserFlagsObserver())
    }

    /**
     * Only logs failures and ignores completion.
     */
    private class UserFlagsObserver: DisposableCompletableObserver() {
        override fun onError(e: Throwable) {
            Timber.e(e)
        }

        override fun onComplete() {}
    }

}
