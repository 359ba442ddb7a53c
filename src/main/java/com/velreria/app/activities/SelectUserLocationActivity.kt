/*
 * Walks the user down a tree of locations, one fragment per level. Each fragment is fed by a Level
 * callback that fetches the children of its parent id from the location API. The shared path list
 * records the regions chosen so far. Each Level remembers its depth, so a new pick after going
 * back trims deeper entries first. A final pick sends country, state and city to the account API;
 * on success it copies them into the stored owner and marks the location as chosen in preferences.
 */
package com.velreria.app.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.velreria.app.R
import com.velreria.app.VelreriaApplication
import com.velreria.app.activities.base.BaseActivity
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.data.retrofit.LocationApi
import com.velreria.app.fragments.SelectUserLocationFragment
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.PreferenceStore
import com.velreria.app.models.LocationSelectorItem
import io.reactivex.Single
import timber.log.Timber
import javax.inject.Inject

/**
 * Asks the signed-in owner where they live: a country, then its regions down to one without
 * regions under it. The choice is saved to the account; with "launch_app" the app then starts
 * afresh, otherwise the screen returns RESULT_OK.
 */
class SelectUserLocationActivity : BaseActivity() {

    @Inject
    lateinit var locationApi: LocationApi

    @Inject
    lateinit var accountAPI: AccountAPI

    @Inject
    lateinit var preferenceStore: PreferenceStore

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    // The locations chosen so far, country first
    private val path = mutableListOf<LocationSelectorItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_user_location)
        (applicationContext as VelreriaApplication).appComponent.inject(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        setToolbarTitle(R.string.select_location)
        // The first level has no parent, so it fetches with a null id.
        showLevel(null)
    }

    private fun showLevel(parent: LocationSelectorItem?) {
        val fragment = SelectUserLocationFragment.newInstance(parent != null, Level(parent?.id))
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.container_fragment, fragment)
        // Only deeper levels join the back stack: back from a region returns to the level above,
        // and back from the first level closes the screen.
        if (parent != null) transaction.addToBackStack(null)
        transaction.commit()
    }

    private inner class Level(private val parentId: Long?) : SelectUserLocationFragment.LocationSelectionCallback {
        /**
         * Captured when the Level is built, before its own choice is added: the first level gets
         * 0, its children 1, and so on.
         */
        private val depth = path.size

        override fun fetchLocations(): Single<List<LocationSelectorItem>> = locationApi.getLocations(parentId)

        override fun onSubregionSelected(location: LocationSelectorItem) {
            // Going back leaves stale entries behind; for example, with path [France, Brittany],
            // going back to the first level and picking Spain trims to depth 0, and the path
            // becomes [Spain].
            while (path.size > depth) path.removeAt(path.size - 1)
            path.add(location)
            showLevel(location)
        }

        override fun onLocationSelected(location: LocationSelectorItem) {
            while (path.size > depth) path.removeAt(path.size - 1)
            // The final location itself is never added to path. With path [A, B] a pick of C saves
            // country A, state B, city C; with [A] it saves A, "", C; with an empty path the pick
            // is both country and city; entries past the second are ignored.
            save(path.firstOrNull()?.name ?: location.name, path.getOrNull(1)?.name ?: "", location.name)
        }
    }

    private fun save(country: String, state: String, city: String) {
        accountAPI.updateLocation(AccountAPI.Location(city, state, country))
                .observeOn(schedulerProvider.ui())
                .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this)))
                .subscribe({
                    val global = Global.with(this)
                    // Without a stored owner, only the preference flag is set.
                    global.owner?.let {
                        it.setLocation(city, state, country)
                        global.saveOwner(it)
                    }
                    preferenceStore.setLocationSelected(true)
                    // Same restart as on city selection: a null launch intent starts nothing, but
                    // the screen still finishes.
                    if (intent.getBooleanExtra(LAUNCH_APP, false)) {
                        packageManager.getLaunchIntentForPackage(packageName)?.let {
                            startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                        }
                    } else {
                        setResult(Activity.RESULT_OK)
                    }
                    finish()
                }, { error ->
                    Timber.e(error)
                    showGenericError()
                })
    }

    companion object {
        /**
         * Shared by createArguments and save, which reads it from the intent's extras, so the
         * Bundle only takes effect once it is put into the starting intent; when it is absent, the
         * screen returns RESULT_OK.
         */
        private const val LAUNCH_APP = "launch_app"

        /**
         * The extras of this screen: [launchApp] starts the app afresh once the location is saved.
         */
        @JvmStatic
        fun createArguments(launchApp: Boolean): Bundle = Bundle().apply { putBoolean(LAUNCH_APP, launchApp) }
    }
}
