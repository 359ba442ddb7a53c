/*
 * A State subtype that holds one raw string, compared by value.
 */
package com.velreria.app.models

data class UnsupportedState(val data: String) : State()
