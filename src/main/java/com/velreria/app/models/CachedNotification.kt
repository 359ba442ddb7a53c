/*
 * Holds a stream and its id; the short constructor copies stream.id.
 */
package com.velreria.app.models

data class CachedNotification(
        val id: Long,
        val stream: ActivityStream<Any?>) {
    constructor(stream: ActivityStream<Any?>) : this(stream.id, stream)
}
