/*
 * State variant that wraps a single Activity as its item.
 */
package com.velreria.app.models

data class ActivityState(val item: Activity) : State()
