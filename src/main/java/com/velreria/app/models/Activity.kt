/*
 * Plain record pairing an id and a type string with a State.
 */
package com.velreria.app.models

data class Activity(
        val id: Long,
        val type: String,
        val content: State
)
