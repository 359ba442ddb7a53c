/*
 * Defines two state constants; a new state needs a constant here.
 */
package com.velreria.app.models

enum class SupportedState {
    Marketing,
    Activity,
}
