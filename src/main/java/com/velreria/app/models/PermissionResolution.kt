/*
 * Two mutable flags, both false by default, recording permission and services grants.
 */
package com.velreria.app.models

data class PermissionResolution(
        var permissionGranted: Boolean = false,
        var servicesGranted: Boolean = false
)
