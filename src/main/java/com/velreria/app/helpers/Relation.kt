package com.velreria.app.helpers

/**
 * How the signed-in user stands to a profile: their own, or someone else's.
 */
enum class Relation {
    OWNED,
    NORMAL
}
