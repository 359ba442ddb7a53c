package com.velreria.app.data.retrofit

import com.velreria.app.models.Owner
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.PUT

/**
 * The body is the raw image (image/jpeg); the answer is the owner with the new image urls.
 */
interface OwnerApi {

    @PUT("accounts/avatar")
    fun uploadAvatar(@Body image: RequestBody): Single<Owner>

    @PUT("accounts/cover_photo")
    fun uploadCover(@Body image: RequestBody): Single<Owner>
}
