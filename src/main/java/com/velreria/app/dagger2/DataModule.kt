/*
 * Builds the app's network stack and local database for injection. The HTTP client is made once
 * with a function that reads the stored auth token. One Retrofit is built on that client and the
 * shared Moshi, and every server API and remote source below is an interface implemented by that
 * Retrofit, each kept as a singleton. The Room database is also a singleton, and each DAO is taken
 * from it on request. Dagger resolves the order of construction: client, then Retrofit, then the
 * APIs.
 */
package com.velreria.app.dagger2

import android.content.Context
import androidx.room.Room
import com.squareup.moshi.Moshi
import com.velreria.app.data.VelreriaDatabase
import com.velreria.app.data.category.CategoryRemoteSource
import com.velreria.app.data.dao.BoxDao
import com.velreria.app.data.dao.CachedFeedDao
import com.velreria.app.data.dao.CachedNotificationDao
import com.velreria.app.data.dao.CategoryDao
import com.velreria.app.data.dao.CityDao
import com.velreria.app.data.dao.FoodPostDao
import com.velreria.app.data.dao.MentionableDao
import com.velreria.app.data.dao.NeighbourhoodDao
import com.velreria.app.data.food.Remote.FoodAPI
import com.velreria.app.data.marketing.MarketingRemoteSource
import com.velreria.app.data.marketing.local.MarketingDao
import com.velreria.app.data.neighbourhood.NeighbourhoodRemoteSource
import com.velreria.app.data.network.createOkHttpClient
import com.velreria.app.data.network.createRetrofit
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.data.retrofit.ActionApi
import com.velreria.app.data.retrofit.ActivityStreamApi
import com.velreria.app.data.retrofit.BoxApi
import com.velreria.app.data.retrofit.ExploreApi
import com.velreria.app.data.retrofit.Hot100Api
import com.velreria.app.data.retrofit.JsonApiClient
import com.velreria.app.data.retrofit.LocationApi
import com.velreria.app.data.retrofit.OwnerApi
import com.velreria.app.data.retrofit.PlaylistApi
import com.velreria.app.data.retrofit.PromotionApi
import com.velreria.app.data.retrofit.ReburpApi
import com.velreria.app.data.retrofit.RedemptionAPI
import com.velreria.app.data.retrofit.SearchAPI
import com.velreria.app.data.retrofit.StripeAPI
import com.velreria.app.data.retrofit.VenueApi
import com.velreria.app.data.retrofit.VersionAPI
import com.velreria.app.helpers.PreferenceStore
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import javax.inject.Singleton

/**
 * The server's APIs, all from one Retrofit whose calls carry the stored auth token, and the
 * database with its DAOs.
 */
@Module
object DataModule {

    /**
     * The token goes in as a lambda, not a value, so store.authToken is read each time
     * createOkHttpClient's code calls it rather than once when this singleton is built. A token
     * stored after the client exists can therefore still reach requests.
     */
    @Provides
    @Singleton
    fun okHttpClient(context: Context, store: PreferenceStore): OkHttpClient = createOkHttpClient(context) { store.authToken }

    /**
     * All providers below take this one instance, so every API shares the same client, auth
     * handling and Moshi converters, and whatever base address createRetrofit sets. Changing the
     * client or Moshi here changes every API at once.
     */
    @Provides
    @Singleton
    fun retrofit(client: OkHttpClient, moshi: Moshi): Retrofit = createRetrofit(client, moshi)

    @Provides @Singleton fun accountApi(retrofit: Retrofit): AccountAPI = retrofit.create(AccountAPI::class.java)
    @Provides @Singleton fun actionApi(retrofit: Retrofit): ActionApi = retrofit.create(ActionApi::class.java)
    @Provides @Singleton fun activityStreamApi(retrofit: Retrofit): ActivityStreamApi = retrofit.create(ActivityStreamApi::class.java)
    @Provides @Singleton fun boxApi(retrofit: Retrofit): BoxApi = retrofit.create(BoxApi::class.java)
    @Provides @Singleton fun exploreApi(retrofit: Retrofit): ExploreApi = retrofit.create(ExploreApi::class.java)
    @Provides @Singleton fun foodApi(retrofit: Retrofit): FoodAPI = retrofit.create(FoodAPI::class.java)
    @Provides @Singleton fun hot100Api(retrofit: Retrofit): Hot100Api = retrofit.create(Hot100Api::class.java)
    @Provides @Singleton fun jsonApiClient(retrofit: Retrofit): JsonApiClient = retrofit.create(JsonApiClient::class.java)
    @Provides @Singleton fun locationApi(retrofit: Retrofit): LocationApi = retrofit.create(LocationApi::class.java)
    @Provides @Singleton fun ownerApi(retrofit: Retrofit): OwnerApi = retrofit.create(OwnerApi::class.java)
    @Provides @Singleton fun playlistApi(retrofit: Retrofit): PlaylistApi = retrofit.create(PlaylistApi::class.java)
    @Provides @Singleton fun promotionApi(retrofit: Retrofit): PromotionApi = retrofit.create(PromotionApi::class.java)
    @Provides @Singleton fun reburpApi(retrofit: Retrofit): ReburpApi = retrofit.create(ReburpApi::class.java)
    @Provides @Singleton fun redemptionApi(retrofit: Retrofit): RedemptionAPI = retrofit.create(RedemptionAPI::class.java)
    @Provides @Singleton fun searchApi(retrofit: Retrofit): SearchAPI = retrofit.create(SearchAPI::class.java)
    @Provides @Singleton fun stripeApi(retrofit: Retrofit): StripeAPI = retrofit.create(StripeAPI::class.java)
    @Provides @Singleton fun venueApi(retrofit: Retrofit): VenueApi = retrofit.create(VenueApi::class.java)
    @Provides @Singleton fun versionApi(retrofit: Retrofit): VersionAPI = retrofit.create(VersionAPI::class.java)
    /**
     * The category, neighbourhood and marketing remote sources are Retrofit interfaces too,
     * created the same way and sharing the same client and auth.
     */
    @Provides @Singleton fun categoryRemoteSource(retrofit: Retrofit): CategoryRemoteSource = retrofit.create(CategoryRemoteSource::class.java)
    @Provides @Singleton fun neighbourhoodRemoteSource(retrofit: Retrofit): NeighbourhoodRemoteSource =
            retrofit.create(NeighbourhoodRemoteSource::class.java)
    @Provides @Singleton fun marketingRemoteSource(retrofit: Retrofit): MarketingRemoteSource = retrofit.create(MarketingRemoteSource::class.java)

    /**
     * The inbox feed reads and writes its cache and pending uploads from the main thread.
     */
    @Provides
    @Singleton
    fun database(context: Context): VelreriaDatabase =
            Room.databaseBuilder(context, VelreriaDatabase::class.java, "velreria.db").allowMainThreadQueries().build()

    /**
     * These DAO providers have no scope, so Dagger calls the accessor again for each injection.
     * Every DAO still comes from the single database instance above, and so shares its connection
     * and its main-thread query setting.
     */
    @Provides fun boxDao(database: VelreriaDatabase): BoxDao = database.boxDao()
    @Provides fun cachedFeedDao(database: VelreriaDatabase): CachedFeedDao = database.cachedFeedDao()
    @Provides fun cachedNotificationDao(database: VelreriaDatabase): CachedNotificationDao = database.cachedNotificationDao()
    @Provides fun categoryDao(database: VelreriaDatabase): CategoryDao = database.categoryDao()
    @Provides fun cityDao(database: VelreriaDatabase): CityDao = database.cityDao()
    @Provides fun foodPostDao(database: VelreriaDatabase): FoodPostDao = database.foodPostDao()
    @Provides fun marketingDao(database: VelreriaDatabase): MarketingDao = database.marketingDao()
    @Provides fun mentionableDao(database: VelreriaDatabase): MentionableDao = database.mentionableDao()
    @Provides fun neighbourhoodDao(database: VelreriaDatabase): NeighbourhoodDao = database.neighbourhoodDao()
}
