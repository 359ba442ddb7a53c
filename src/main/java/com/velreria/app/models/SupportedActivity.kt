/*
 * Defines a closed set of six activity kind constants.
 */
package com.velreria.app.models

enum class SupportedActivity {
    Food,
    Comment,
    Mention,
    Follow,
    Like,
    Join,
}
