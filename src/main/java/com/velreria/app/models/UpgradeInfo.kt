/*
 * Two nullable flags read from "upgrade_available" and "required"; a missing key yields null.
 */
package com.velreria.app.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpgradeInfo(
  @Json(name = "upgrade_available")
  val upgradeAvailable: Boolean?,
  @Json(name = "required")
  val required: Boolean?
)
