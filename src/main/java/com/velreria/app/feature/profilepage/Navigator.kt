package com.velreria.app.feature.profilepage

/**
 * What the profile's header asks of its page: back to the top, and the refreshing state while a
 * new avatar is sent.
 */
interface Navigator {

    fun scrollToTop()

    fun refresh()
}
