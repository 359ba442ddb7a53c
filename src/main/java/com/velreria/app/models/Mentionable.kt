/*
 * Holds a user's id, name and avatar URL, either given directly or copied from a User. toString
 * gives id:name, for example 42:null.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Mentionable(val id: Long, val name: String?, val avatarUrl: String?) {

  constructor(user: User) : this(user.id, user.fullName, user.avatarThumbnailUrl)

  override fun toString() = "$id:$name"

}
