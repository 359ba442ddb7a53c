/*
 * A State that carries the Comment of a new comment event.
 */
package com.velreria.app.models

data class NewComment(val comment: Comment):State()
