package com.velreria.app.feature.box

import android.util.LongSparseArray
import com.velreria.app.dagger2.ActivityScope
import com.velreria.app.dagger2.AppComponent
import com.velreria.app.tracking.impression.ImpressionTracker.ImpressionBatch
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides

/**
 * The box screen's graph: one view model reporting to the screen, the controller of its list and
 * the impression batches that both the controller fills and the screen reads.
 */
@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [BoxComponent.BoxModule::class])
interface BoxComponent {

    fun inject(activity: BoxActivity)

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance activity: BoxActivity, appComponent: AppComponent): BoxComponent
    }

    @Module
    class BoxModule {

        @Provides
        @ActivityScope
        fun viewModel(activity: BoxActivity, appComponent: AppComponent) =
                BoxViewModel(activity, appComponent.boxApi(), appComponent.schedulerProvider(), appComponent.analyticsHelper())

        @Provides
        @ActivityScope
        fun impressions() = LongSparseArray<ImpressionBatch>()

        @Provides
        fun controller(viewModel: BoxViewModel, impressions: LongSparseArray<ImpressionBatch>) =
                BoxController(viewModel.source, viewModel, impressions)
    }
}
