/*
 * Builds the following feed's dependencies for one FeedFragment. The factory binds the fragment
 * into the graph, and inject fills it. The module builds a FeedController from the fragment's
 * context, a fixed source label, the venue impression batches keyed by long ids, analytics and
 * preferences.
 */
package com.velreria.app.feature.inbox.following

import android.util.LongSparseArray
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.helpers.PreferenceStore
import com.velreria.app.tracking.impression.ImpressionTracker
import dagger.BindsInstance
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

/**
 * The following feed's graph: the controller of its list, built for the page it shows on.
 */
@Subcomponent(modules = [FeedComponent.FeedModule::class])
interface FeedComponent {

    fun inject(fragment: FeedFragment)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: FeedFragment): FeedComponent
    }

    @Module
    class FeedModule {

        /**
         * This is unscoped, so each request builds a new controller. requireContext makes this
         * work only while the fragment is attached.
         */
        @Provides
        fun controller(fragment: FeedFragment, venueImpression: LongSparseArray<ImpressionTracker.ImpressionBatch>,
                       analyticsHelper: AnalyticsHelper, store: PreferenceStore) =
                FeedController(fragment.requireContext(), "feed tab - following", venueImpression, analyticsHelper, store)
    }
}
