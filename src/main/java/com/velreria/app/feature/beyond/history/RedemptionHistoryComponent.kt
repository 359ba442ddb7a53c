/*
 * Builds the redemption history screen's objects for one activity: the factory binds the activity
 * as an instance, and the module gives a view model held for the component's scope plus a row
 * controller made on each request. The controller is handed the device's last passive location, or
 * an empty Location when there is none or access is refused.
 */
package com.velreria.app.feature.beyond.history

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.dagger2.ActivityScope
import com.velreria.app.data.retrofit.JsonApiClient
import com.velreria.app.data.retrofit.RedemptionAPI
import com.velreria.app.feature.analytics.AnalyticsHelper
import dagger.BindsInstance
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

/**
 * The redemption history's graph: its view model reporting to the screen and the controller of
 * its rows, which measures venues from the device's last known location.
 */
@ActivityScope
@Subcomponent(modules = [RedemptionHistoryComponent.RedemptionHistoryModule::class])
interface RedemptionHistoryComponent {

    fun inject(activity: RedemptionHistoryActivity)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance activity: RedemptionHistoryActivity): RedemptionHistoryComponent
    }

    @Module
    class RedemptionHistoryModule {

        /**
         * ActivityScope makes this one instance per component, and the activity is passed as the
         * view model's RedemptionHistoryView.
         */
        @Provides
        @ActivityScope
        fun viewModel(activity: RedemptionHistoryActivity, redemptionAPI: RedemptionAPI, jsonApiClient: JsonApiClient,
                      schedulerProvider: SchedulerProvider) =
                RedemptionHistoryViewModel(activity, redemptionAPI, jsonApiClient, schedulerProvider)

        @SuppressLint("MissingPermission")
        @Provides
        fun controller(activity: RedemptionHistoryActivity, viewModel: RedemptionHistoryViewModel, analyticsHelper: AnalyticsHelper): RedemptionHistoryController {
            val locations = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // getLastKnownLocation only reads a cached fix and starts no location request; without
            // location permission it throws SecurityException, which becomes null here.
            val last = try {
                locations.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
            } catch (e: SecurityException) {
                null
            }
            // A new Location has latitude and longitude 0, so the controller always gets a
            // non-null value.
            return RedemptionHistoryController(activity, viewModel, last ?: Location(LocationManager.PASSIVE_PROVIDER), analyticsHelper)
        }
    }
}
