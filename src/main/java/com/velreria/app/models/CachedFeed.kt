package com.velreria.app.models

import com.squareup.moshi.JsonClass

/**
 * Cached copy of an [ActivityStream], keyed by its id
 *
 * @property id ID of associated [ActivityStream.id]
 * @property stream Associated [ActivityStream]
 */
@JsonClass(generateAdapter = true)
data class CachedFeed(
        /**
         * ID of associated [ActivityStream.id]
         */
        val id: Long,

        /**
         * Associated [ActivityStream]
         */
        val stream: ActivityStream<*>
) {
        /**
         * Takes the key from stream.id, so an entry built this way always carries its own stream's
         * id.
         */
        constructor(
                stream: ActivityStream<*>
        ) : this (
                id = stream.id,
                stream = stream
        )
}
