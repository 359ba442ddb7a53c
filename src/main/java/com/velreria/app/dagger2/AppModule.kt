package com.velreria.app.dagger2

import android.app.Application
import android.content.Context
import android.location.Location
import android.util.LongSparseArray
import com.google.gson.Gson
import com.squareup.moshi.Moshi
import com.velreria.app.data.json.moshi.MoshiFactory
import com.velreria.app.feature.FoodEvent
import com.velreria.app.helpers.location.LocationHelper
import com.velreria.app.helpers.Global
import com.velreria.app.models.Owner
import com.velreria.app.models.PermissionResolution
import com.velreria.app.tracking.impression.ImpressionTracker
import dagger.Module
import dagger.Provides
import io.reactivex.subjects.PublishSubject
import javax.inject.Singleton

/**
 * The app-wide objects: the context, the JSON parsers and the event buses screens share.
 */
@Module
object AppModule {

    @Provides
    fun context(application: Application): Context = application

    @Provides
    @Singleton
    fun moshi(): Moshi = MoshiFactory.getMoshi()

    @Provides
    @Singleton
    fun gson(): Gson = Gson()

    /**
     * Food posts created, edited, liked or deleted anywhere, for every list that shows them.
     */
    @Provides
    @Singleton
    fun foodEvents(): PublishSubject<FoodEvent> = PublishSubject.create()

    /**
     * Location requests to the main tab: 123 asks for the last known location, 111 a current one.
     */
    @Provides
    @Singleton
    fun locationRequests(): PublishSubject<Int> = PublishSubject.create()

    @Provides
    @Singleton
    fun locations(): PublishSubject<Location> = PublishSubject.create()

    @Provides
    @Singleton
    fun permissionResolutions(): PublishSubject<PermissionResolution> = PublishSubject.create()

    /**
     * The signed-in owner as the session holds it; a blank one when nobody is signed in (screens
     * that need a session send the user to sign in).
     */
    @Provides
    fun owner(global: Global): Owner = global.owner ?: Owner()

    /**
     * Where the device is when a screen opens: the newest known fix, or a fix-less location
     * (0, 0; screens fall back to their defaults) without one or without the permission.
     */
    @Provides
    fun location(helper: LocationHelper): Location = helper.lastKnownLocation().blockingGet() ?: Location("none")

    /**
     * Each list keeps its own impression batches, by scroll position.
     */
    @Provides
    fun impressionBatches(): LongSparseArray<ImpressionTracker.ImpressionBatch> = LongSparseArray()

    /**
     * The venue lists of the result screens (search, hot 100, collections, wishlist); no location yet, so no distances.
     */
    @Provides fun searchResultController(context: Context, impressions: LongSparseArray<ImpressionTracker.ImpressionBatch>, actionApi: com.velreria.app.data.retrofit.ActionApi, analyticsHelper: com.velreria.app.feature.analytics.AnalyticsHelper) = com.velreria.app.feature.search.SearchResultController(context, Location(""), impressions, actionApi, analyticsHelper, "venue list") // needs com/velreria/app/feature/search/SearchResultController.kt
    @Provides fun searchResultJsonApiController(context: Context, impressions: LongSparseArray<ImpressionTracker.ImpressionBatch>, actionApi: com.velreria.app.data.retrofit.ActionApi, analyticsHelper: com.velreria.app.feature.analytics.AnalyticsHelper) = com.velreria.app.feature.search.SearchResultJsonApiController(context, Location(""), impressions, actionApi, analyticsHelper, "search result") // needs com/velreria/app/feature/search/SearchResultJsonApiController.kt
}
