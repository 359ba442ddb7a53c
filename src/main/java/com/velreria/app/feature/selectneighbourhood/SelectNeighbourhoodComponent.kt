/*
 * Builds the neighbourhood picker's activity-scoped graph. Dagger makes the picker's view model
 * and a controller from the activity, the neighbourhood source and the scheduler provider. Both
 * receive one shared nullable-Boolean subject, through which a cleared selection reaches every
 * row.
 */
package com.velreria.app.feature.selectneighbourhood

import androidx.lifecycle.Lifecycle
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.dagger2.ActivityScope
import com.velreria.app.data.neighbourhood.NeighbourhoodRemoteSource
import com.uber.autodispose.ScopeProvider
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import dagger.BindsInstance
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import io.reactivex.subjects.PublishSubject

/**
 * The neighbourhood picker's graph: its view model and controller, built for the screen it injects.
 */
@ActivityScope
@Subcomponent(modules = [SelectNeighbourhoodComponent.SelectNeighbourhoodModule::class])
interface SelectNeighbourhoodComponent {

    /**
     * Fills the activity's injected fields from this graph.
     */
    fun inject(activity: SelectNeighbourhoodActivity)

    @Subcomponent.Factory
    interface Factory {
        // The activity is bound as an instance, so it serves as the view model's view and as the
        // controller's lifecycle owner.
        fun create(@BindsInstance activity: SelectNeighbourhoodActivity): SelectNeighbourhoodComponent
    }

    @Module
    class SelectNeighbourhoodModule {

        @Provides
        @ActivityScope
        fun selectIndicator(): PublishSubject<Boolean?> = PublishSubject.create()

        /**
         * Activity-scoped: one view model per component.
         */
        @Provides
        @ActivityScope
        fun viewModel(activity: SelectNeighbourhoodActivity, source: NeighbourhoodRemoteSource, schedulerProvider: SchedulerProvider,
                      selectIndicator: PublishSubject<Boolean?>) =
                NeighbourhoodViewModel(activity, source, schedulerProvider, selectIndicator)

        /**
         * Unscoped, so each injection builds a new controller. Its rows' subscriptions end at the
         * activity's ON_DESTROY.
         */
        @Provides
        fun controller(activity: SelectNeighbourhoodActivity, viewModel: NeighbourhoodViewModel, selectIndicator: PublishSubject<Boolean?>) =
                SelectNeighbourhoodController(activity, viewModel, selectIndicator,
                        AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY) as ScopeProvider)
    }
}
