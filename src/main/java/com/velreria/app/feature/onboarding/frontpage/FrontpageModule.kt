/*
 * Supplies the landing page's activity and view model. The module is built with the activity and
 * its view, and passes both into FrontpageViewModel.
 */
package com.velreria.app.feature.onboarding.frontpage

import android.app.Activity
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.helpers.Global
import dagger.Module
import dagger.Provides

@Module
class FrontpageModule(private val activity: Activity, private val view: FrontpageView) {

    @Provides
    fun activity(): Activity = activity

    /**
     * Unscoped, so each injection gets a new view model.
     */
    @Provides
    fun frontpageViewModel(global: Global, accountAPI: AccountAPI, schedulerProvider: SchedulerProvider): FrontpageViewModel =
            FrontpageViewModel(activity, view, global, accountAPI, schedulerProvider)
}
