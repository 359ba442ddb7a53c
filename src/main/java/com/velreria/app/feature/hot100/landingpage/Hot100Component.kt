package com.velreria.app.feature.hot100.landingpage

import com.velreria.app.dagger2.AppComponent
import dagger.Component

/**
 * The hot 100 landing page's graph: what it injects comes from the application's graph.
 */
@com.velreria.app.dagger2.ActivityScope
@Component(dependencies = [AppComponent::class])
interface Hot100Component {
    fun inject(activity: Hot100LandingActivity)
}
