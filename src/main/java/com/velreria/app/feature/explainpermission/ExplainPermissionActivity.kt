/*
 * Explains why location access is needed and lets the user grant or decline it. On create, an
 * asynchronous check finishes with RESULT_OK once location services and the permission are both
 * granted. Stored preferences may close the screen at once with RESULT_CANCELED. Otherwise the
 * layout stays up, and the allow and decline buttons end it the same way. Every exit goes through
 * finishAndMaybeLaunchMainTab, which opens MainTabActivity first when the launchMainTab extra was
 * true.
 */
package com.velreria.app.feature.explainpermission

import android.os.Bundle
import android.widget.Button
import androidx.lifecycle.Lifecycle
import com.velreria.app.R
import com.velreria.app.ViewIds
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.maintab.MainTabActivity
import com.velreria.app.helpers.PreferenceStore
import com.velreria.app.helpers.location.LocationHelper
import com.velreria.app.models.PermissionResolution
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.observers.DisposableSingleObserver
import javax.inject.Inject
import org.jetbrains.anko.startActivity
import timber.log.Timber

class ExplainPermissionActivity : BaseActivity() {

    @Inject
    internal lateinit var locationHelper: LocationHelper

    @Inject
    internal lateinit var preferenceStore: PreferenceStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val launchMainTab = intent.getBooleanExtra("launchMainTab", false)

        locationHelper.checkLocationPermission()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : DisposableSingleObserver<PermissionResolution>() {
                override fun onError(e: Throwable) {
                    Timber.e(e)
                }

                override fun onSuccess(t: PermissionResolution) {
                    // Any other resolution does nothing here and leaves the explanation on screen.
                    if (t.servicesGranted && t.permissionGranted) {
                        setResult(RESULT_OK)
                        finishAndMaybeLaunchMainTab(launchMainTab)
                    }
                }
            })

        // When launched for the main tab, leave at once unless the explanation may be shown
        if (!preferenceStore.shouldSkipExplanation() || !launchMainTab) {
            if (!preferenceStore.isLocationEnabled) {
                setResult(RESULT_CANCELED)
                finishAndMaybeLaunchMainTab(launchMainTab)
            }
        } else {
            setResult(RESULT_CANCELED)
            finishAndMaybeLaunchMainTab(launchMainTab)
        }

        // finish does not return early, so the layout is still set and the listeners attached even
        // when a branch above has already finished.
        setContentView(R.layout.activity_explain_permission)

        findViewById<Button>(ViewIds.allowButton).setOnClickListener {
            locationHelper.requestPermission()
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@ExplainPermissionActivity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : DisposableSingleObserver<Boolean>() {
                override fun onSuccess(t: Boolean) {
                    // A false result keeps the screen open so the user can choose again.
                    if (t) {
                        setResult(RESULT_OK)
                        finishAndMaybeLaunchMainTab(launchMainTab)
                    }
                }

                override fun onError(e: Throwable) {
                    Timber.e(e)
                }
            })
        }

        findViewById<Button>(ViewIds.declineButton).setOnClickListener {
            // Which preference is cleared depends on how the screen was launched.
            if (launchMainTab) {
                preferenceStore.isExplainShown = false
            } else {
                preferenceStore.setPermissionDismissed(false)
            }

            setResult(RESULT_CANCELED)
            finishAndMaybeLaunchMainTab(launchMainTab)
        }
    }

    fun finishAndMaybeLaunchMainTab(launchMainTab: Boolean) {
        // Both branches finish; in the main tab case MainTabActivity is started first.
        if (launchMainTab) {
            startActivity<MainTabActivity>()
            finish()
        } else {
            finish()
        }
    }

    companion object {
    }
}
