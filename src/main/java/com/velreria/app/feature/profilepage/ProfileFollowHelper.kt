package com.velreria.app.feature.profilepage

import java.util.Observable

/**
 * Tells the open profiles that a follow changed, so they load the profile again with its new
 * counts. Every helper hands out the one shared observable.
 */
class ProfileFollowHelper : Observable() {

    fun init(): ProfileFollowHelper = shared

    fun asObservable(): Observable = shared

    /**
     * A follow or unfollow went through on the server.
     */
    fun onFollowChanged() {
        shared.setChanged()
        shared.notifyObservers()
    }

    companion object {
        private val shared = ProfileFollowHelper()
    }
}
