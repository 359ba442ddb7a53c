package com.velreria.app.dagger2

import javax.inject.Scope

/**
 * One instance per screen: what a screen's component provides under this scope is shared by the
 * screen's fields (a view model and the controller that calls it).
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
