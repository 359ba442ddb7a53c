/*
 * Dagger component for the landing page, built on AppComponent's bindings plus FrontpageModule.
 */
package com.velreria.app.feature.onboarding.frontpage

import com.velreria.app.dagger2.AppComponent
import dagger.Component

@com.velreria.app.dagger2.ActivityScope
@Component(dependencies = [AppComponent::class], modules = [FrontpageModule::class])
interface FrontpageComponent {
    fun inject(activity: FrontpageActivity)
}

/**
 * Builds the landing page's component on the application's graph.
 */
object FrontpageComponentFactory {
    /**
     * Dagger's generated builder; it needs the AppComponent and a FrontpageModule before build().
     */
    @JvmStatic
    fun builder(): DaggerFrontpageComponent.Builder = DaggerFrontpageComponent.builder()
}
