/*
 * Fetches one Playlist by its numeric id, as a Single that emits it once.
 */
package com.velreria.app.data.retrofit

import com.velreria.app.models.Playlist
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface PlaylistApi {

    @GET("playlists/{id}")
    fun get(@Path("id") id: Long): Single<Playlist>
}
