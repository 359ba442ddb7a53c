/*
 * Declares the Retrofit service for account, sign-in, device, one-time-code and settings
 * endpoints, each returning an RxJava Single with the decoded body or a Completable that only
 * reports success or error. Request and response bodies are the nested data classes, whose JSON
 * adapters Moshi generates from the JsonClass annotations. Sign-in, sign-up and password reset
 * carry a No-Authentication header that no other call here has. The nested User is only a request
 * body, while getMentionables decodes com.velreria.app.models.User.
 */
package com.velreria.app.data.retrofit

import com.velreria.app.models.NotificationSetting
import com.velreria.app.models.Owner
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface AccountAPI {

    /**
     * LoginInfo's four fields all default to null, so one class can hold either an email and
     * password or a Facebook or Google token.
     */
    @POST("accounts/sign_in")
    @Headers("No-Authentication: true")
    fun signIn(@Body info: LoginInfo): Single<Owner>

    @POST("accounts/sign_up")
    @Headers("No-Authentication: true")
    fun signUp(@Body info: SignupInfo): Single<Owner>

    /**
     * Reuses LoginInfo as the body, and the Completable gives no response body back.
     */
    @POST("reset_password")
    @Headers("No-Authentication: true")
    fun resetPassword(@Body info: LoginInfo): Completable

    @GET("accounts")
    fun getAccount(): Single<Owner>

    /**
     * Returns com.velreria.app.models.User, not the nested User used for updates. Paging is by
     * offset.
     */
    @GET("accounts/mentionables")
    fun getMentionables(@Query("offset") offset: Int): Single<List<com.velreria.app.models.User>>

    /**
     * Shares the PUT accounts path with updateLocation but sends the full nested User and decodes
     * the reply as an Owner.
     */
    @PUT("accounts")
    fun updateAccount(@Body user: User): Single<Owner>

    /**
     * Sends only the three Location fields and ignores any reply body.
     */
    @PUT("accounts")
    fun updateLocation(@Body location: Location): Completable

    @POST("devices")
    fun registerDevice(@Body info: DeviceInfo): Completable

    @DELETE("devices")
    fun unregisterDeviceToken(@Query("device_token") deviceToken: String,
                              @Query("device_type") deviceType: String = DeviceInfo.DEVICE_TYPE_ANDROID,
                              @Query("auth_token") authToken: String? = null): Completable

    /**
     * Starts the one-time-code flow; the returned requestId is what deleteOtp and
     * VerifyOtpInfo.requestId take next.
     */
    @GET("accounts/otp")
    fun requestOtp(@Query("phone") phone: String): Single<RequestOtpInfo>

    @DELETE("accounts/otp")
    fun deleteOtp(@Query("request_id") requestId: String): Single<String>

    @POST("accounts/otp")
    fun verifyOtp(@Body info: VerifyOtpInfo): Single<String>

    /**
     * Every UserFlags field defaults to false, so a flags object built with one argument also
     * sends the other two flags as false.
     */
    @PUT("accounts/flags")
    fun updateUserFlags(@Body flags: AccountAPI.UserFlags): Completable

    @GET("accounts/notification_setting")
    fun getNotificationSetting(): Single<NotificationSetting>

    /**
     * The body is a plain string map, so the keys must match the server's field names with no
     * adapter checking them.
     */
    @PUT("accounts/notification_setting")
    fun updateNotificationSetting(@Body settings: Map<String, String>): Completable

    @GET("auth_url")
    fun getAuthUrl(@Query("url") url: String): Single<AuthUrl>

    @GET("settings/authorized_applications_url")
    fun getAuthorizedApplicationsUrl(): Single<AuthorizedApplicationsUrl>

    @JsonClass(generateAdapter = true)
    data class LoginInfo(@Json(name = "email") val email: String? = null,
                         @Json(name = "password") val password: String? = null,
                         @Json(name = "fb_token") val fbToken: String? = null,
                         @Json(name = "google_id_token") val googleIdToken: String? = null)

    /**
     * firstName through country have no defaults and must be passed, even as null. The two token
     * fields are var so they can be set after construction.
     */
    @JsonClass(generateAdapter = true)
    data class SignupInfo(@Json(name = "email") val email: String? = null,
                          @Json(name = "first_name") val firstName: String?,
                          @Json(name = "last_name") val lastName: String?,
                          @Json(name = "username") val username: String?,
                          @Json(name = "city") val city: String?,
                          @Json(name = "state") val state: String?,
                          @Json(name = "country") val country: String?,
                          @Json(name = "password") val password: String? = null,
                          @Json(name = "fb_token") var fbToken: String? = null,
                          @Json(name = "google_id_token") var googleIdToken: String? = null)

    /**
     * Every field is nullable with no default, so callers must pass all eighteen arguments;
     * viewedBeyondTour is the only var.
     */
    @JsonClass(generateAdapter = true)
    data class User(@Json(name = "email") val email: String?,
                    @Json(name = "first_name") val firstName: String?,
                    @Json(name = "last_name") val lastName: String?,
                    @Json(name = "username") val username: String?,
                    @Json(name = "city") val city: String?,
                    @Json(name = "state") val state: String?,
                    @Json(name = "country") val country: String?,
                    @Json(name = "bio") val bio: String?,
                    @Json(name = "website") val website: String?,
                    @Json(name = "instagram_handle") val instagramHandle: String?,
                    @Json(name = "birthday") val birthday: String?,
                    @Json(name = "phone") val phone: String?,
                    @Json(name = "viewed_beyond_tour") var viewedBeyondTour: Boolean?,
                    @Json(name = "gender") val gender: String?,
                    @Json(name = "relationship_status") val relationshipStatus: String?,
                    @Json(name = "home_location") val homeLocation: String?,
                    @Json(name = "work_location") val workLocation: String?,
                    @Json(name = "anniversary_date") val anniversaryDate: String?)

    @JsonClass(generateAdapter = true)
    data class Location(@Json(name = "city") val city: String?,
                        @Json(name = "state") val state: String?,
                        @Json(name = "country") val country: String?)

    @JsonClass(generateAdapter = true)
    data class DeviceInfo(@Json(name = "device_token") val deviceToken: String?,
                          @Json(name = "device_type") val deviceType: String? = DEVICE_TYPE_FCM) {

        companion object {
            const val DEVICE_TYPE_ANDROID = "android"
            const val DEVICE_TYPE_FCM = "android_fcm"
        }
    }

    @JsonClass(generateAdapter = true)
    data class RequestOtpInfo(@Json(name = "nexmo_request_id") val requestId: String)

    @JsonClass(generateAdapter = true)
    data class VerifyOtpInfo(@Json(name = "request_id") val requestId: String,
                             @Json(name = "phone") val phone: String,
                             @Json(name = "code") val code: String)

    @JsonClass(generateAdapter = true)
    data class UserFlags(@Json(name = "show_level_up") val showLevelUp: Boolean? = false,
                     @Json(name = "show_user_badge_popup") val showUserBadgePopup: Boolean? = false,
                     @Json(name = "viewed_beyond_tour") val viewedBeyondTour: Boolean? = false)

    @JsonClass(generateAdapter = true)
    data class AuthUrl(@Json(name = "auth_url") val authUrl: String? = "")

    @JsonClass(generateAdapter = true)
    data class AuthorizedApplicationsUrl(@Json(name = "authorized_applications_url") val authorizedApplicationsUrl: String? = "")
}
