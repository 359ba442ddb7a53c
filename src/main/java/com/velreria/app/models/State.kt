/*
 * Declares State as a sealed base type with no members of its own.
 */
package com.velreria.app.models

sealed class State
