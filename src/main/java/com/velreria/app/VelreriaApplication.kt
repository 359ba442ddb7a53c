package com.velreria.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.amplitude.api.Amplitude
import com.squareup.picasso.Picasso
import com.stripe.android.PaymentConfiguration
import com.velreria.app.dagger2.AppComponent
import com.velreria.app.dagger2.DaggerAppComponent
import com.velreria.app.feature.loading.dialog.LoadingDialogHelper
import timber.log.Timber

/**
 * Builds the one [AppComponent] every screen, view and service injects from, and starts the
 * libraries the app uses: logging, image loading, analytics and payments.
 */
class VelreriaApplication : Application() {

    lateinit var appComponent: AppComponent

    /**
     * The screen in front, which helpers without a screen of their own ask the user from.
     */
    var foregroundActivity: FragmentActivity? = null
        private set

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                foregroundActivity = activity as? FragmentActivity
            }

            // Kept until its stop, and from its start: a result reaches an activity before it resumes.
            override fun onActivityStarted(activity: Activity) = onActivityResumed(activity)

            override fun onActivityStopped(activity: Activity) {
                if (foregroundActivity === activity) foregroundActivity = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
        if (Timber.treeCount() == 0) Timber.plant(Timber.DebugTree())
        appComponent = DaggerAppComponent.factory().create(this)
        picasso = Picasso.Builder(this).build()
        LoadingDialogHelper.attach(this)
        // Both instances keep their events on the device; nothing is sent from here.
        for (instance in listOf("mobile", "cross-platform")) {
            Amplitude.getInstance(instance).initialize(this, getString(R.string.amplitude_api_key)).setOffline(true)
        }
        PaymentConfiguration.init(getString(R.string.stripe_publishable_key))
    }

    companion object {
        private lateinit var picasso: Picasso

        /**
         * The shared image loader, as set up in [onCreate].
         */
        @JvmStatic
        fun imageLoader(): Picasso = picasso
    }
}
