/*
 * A State for a mention, carrying its id, user and comment.
 */
package com.velreria.app.models

data class NewMention(val id: Long, val user: User, val comment: Comment): State()
