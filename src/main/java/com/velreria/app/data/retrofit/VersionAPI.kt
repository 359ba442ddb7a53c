package com.velreria.app.data.retrofit

import com.velreria.app.models.UpgradeInfo
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface VersionAPI {

    /**
     * Runs on the splash before anyone may be signed in. The server compares the version code
     * sent here with the current and the lowest supported ones.
     */
    @GET("upgrade_info")
    @Headers("No-Authentication: true")
    fun fetchUpgradeInfo(@Query("platform") platform: String = PLATFORM,
                         @Query("version_code") versionCode: Int = VERSION_CODE): Single<UpgradeInfo>

    companion object {
        const val PLATFORM = "android"
        // android:versionCode of the manifest
        const val VERSION_CODE = 1
    }
}
