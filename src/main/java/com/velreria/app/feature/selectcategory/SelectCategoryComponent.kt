/*
 * Builds the category picker's activity-scoped graph. Dagger makes the picker's view model and a
 * controller from the activity, the category source and the scheduler provider. Both receive one
 * shared Boolean subject, and that subject is how a clear in the view model reaches every row.
 */
package com.velreria.app.feature.selectcategory

import androidx.lifecycle.Lifecycle
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.dagger2.ActivityScope
import com.velreria.app.data.category.CategoryRemoteSource
import com.uber.autodispose.ScopeProvider
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import dagger.BindsInstance
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * The category picker's graph: its view model and controller, built for the screen it injects.
 */
@ActivityScope
@Subcomponent(modules = [SelectCategoryComponent.SelectCategoryModule::class])
interface SelectCategoryComponent {

    /**
     * Fills the activity's injected fields from this graph.
     */
    fun inject(activity: SelectCategoryActivity)

    @Subcomponent.Factory
    interface Factory {
        // The activity is bound as an instance, so the providers below can take it as the view and
        // as the lifecycle owner.
        fun create(@BindsInstance activity: SelectCategoryActivity): SelectCategoryComponent
    }

    @Module
    class SelectCategoryModule {

        @Provides
        @ActivityScope
        fun selectIndicator(): Subject<Boolean> = PublishSubject.create()

        /**
         * Activity-scoped: one view model per component, with the activity as its view.
         */
        @Provides
        @ActivityScope
        fun viewModel(activity: SelectCategoryActivity, source: CategoryRemoteSource, schedulerProvider: SchedulerProvider,
                      selectIndicator: Subject<Boolean>) =
                SelectCategoryViewModel(activity, source, schedulerProvider, selectIndicator)

        /**
         * Unscoped, so each injection builds a new controller. Its rows' subscriptions end at the
         * activity's ON_DESTROY.
         */
        @Provides
        fun controller(activity: SelectCategoryActivity, viewModel: SelectCategoryViewModel, selectIndicator: Subject<Boolean>) =
                SelectCategoryController(activity, viewModel, selectIndicator,
                        AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY) as ScopeProvider)
    }
}
