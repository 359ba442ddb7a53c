package app.permission.model

/**
 * An Android runtime permission, by its manifest name, and whether the user granted it.
 */
data class Permission(val name: String, val granted: Boolean)
