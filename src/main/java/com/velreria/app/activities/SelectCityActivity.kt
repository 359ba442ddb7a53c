/*
 * Shows the cities from the location API in a list and, when one is tapped, stores it as the
 * current city and leaves. The list fills once in onCreate: the response is moved to the UI thread
 * and disposed with the activity's lifecycle. Each city is then appended to the adapter before a
 * single refresh. A load failure is logged and shown as the generic error.
 */
package com.velreria.app.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.velreria.app.R
import com.velreria.app.VelreriaApplication
import com.velreria.app.activities.base.BaseActivity
import com.velreria.app.adapters.base.CityAdapter
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.LocationApi
import com.velreria.app.helpers.Global
import com.velreria.app.models.City
import timber.log.Timber
import javax.inject.Inject

/**
 * Lets the user pick the city the app shows. Started with "launchIntent" (after sign-up) it
 * starts the app afresh in the chosen city; otherwise it returns RESULT_OK with "city_changed".
 */
class SelectCityActivity : BaseActivity() {

    @Inject
    lateinit var locationApi: LocationApi

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_city)
        (applicationContext as VelreriaApplication).appComponent.inject(this)
        // The toolbar is set as the action bar before the title, so setToolbarTitle writes onto it
        // rather than falling back to the window title.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        setToolbarTitle(R.string.select_city)

        val adapter = CityAdapter(this)
        val list = findViewById<ListView>(R.id.list)
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ -> select(adapter.getItem(position)) }
        // autoDisposable ties the subscription to this screen's lifecycle, so a response arriving
        // after the activity ends does not reach the adapter.
        locationApi.getCities()
                .observeOn(schedulerProvider.ui())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe({ cities ->
                    cities.forEach { adapter.addItem(it) }
                    adapter.notifyDataSetChanged()
                }, { error ->
                    Timber.e(error)
                    showGenericError()
                })
    }

    private fun select(city: City) {
        val global = Global.with(this)
        // Compared before the new city overwrites it: current id 3 and tapped id 3 give
        // city_changed false, while 3 and 5 give true.
        val changed = global.city.id != city.id
        global.city = city
        if (intent.getBooleanExtra("launchIntent", false)) {
            // The launch intent may be null, in which case nothing starts but the screen still
            // finishes; NEW_TASK with CLEAR_TASK removes every screen beneath, so the app starts
            // over in the chosen city.
            packageManager.getLaunchIntentForPackage(packageName)?.let {
                startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
        } else {
            setResult(Activity.RESULT_OK, Intent().putExtra("city_changed", changed))
        }
        finish()
    }
}
