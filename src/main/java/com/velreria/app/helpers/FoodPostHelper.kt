package com.velreria.app.helpers

import android.content.Context
import com.velreria.app.models.FoodPost

/**
 * The posts being written in this run of the app, found again by their key: the post screen
 * keeps its post here until the server has accepted it.
 */
class FoodPostHelper private constructor() {

    private val posts = LinkedHashMap<Long, FoodPost>()

    /**
     * Keeps [post] under its key; with [replace] false an earlier post under that key stays.
     */
    fun store(post: FoodPost?, replace: Boolean) {
        if (post == null) return
        if (replace || !posts.containsKey(post.key)) posts[post.key] = post
    }

    fun find(post: FoodPost?): FoodPost? = post?.let { posts[it.key] }

    fun remove(post: FoodPost?) {
        post?.let { posts.remove(it.key) }
    }

    companion object {
        private val instance = FoodPostHelper()

        @JvmStatic
        fun getInstance(context: Context): FoodPostHelper = instance
    }
}
