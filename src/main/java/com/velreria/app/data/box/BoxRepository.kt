/*
 * Passes box writes and likes straight to the Retrofit services: each method makes one call and
 * returns its Single or Completable unchanged, so callers choose threading and handle errors.
 */
package com.velreria.app.data.box

import com.velreria.app.data.retrofit.ActionApi
import com.velreria.app.data.retrofit.BoxApi
import com.velreria.app.models.Box
import com.velreria.app.models.BoxPost
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

/**
 * Creating, editing, deleting and liking boxes on the server.
 */
class BoxRepository @Inject constructor(private val boxApi: BoxApi, private val actionApi: ActionApi) {

    fun create(post: BoxPost): Single<Box> = boxApi.createBox(post)

    /**
     * Only box.id is taken from the box; the new content comes entirely from post.
     */
    fun update(box: Box, post: BoxPost): Single<Box> = boxApi.updateBox(box.id, post)

    fun delete(id: Long): Completable = boxApi.deleteBox(id)

    fun likeBox(id: Long): Completable = actionApi.likeBox(id)

    fun unlikeBox(id: Long): Completable = actionApi.unlikeBox(id)
}
