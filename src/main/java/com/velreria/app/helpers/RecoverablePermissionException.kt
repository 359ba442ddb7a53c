/*
 * Exception type that carries a Permission value for whoever catches it.
 */
package com.velreria.app.helpers

import app.permission.model.Permission

data class RecoverablePermissionException (val permission: Permission) : Exception()
