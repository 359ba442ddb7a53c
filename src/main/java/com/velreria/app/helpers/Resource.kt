package com.velreria.app.helpers

/**
 * The outcome of a check or request with what it carries: the value, or the message of an error.
 */
data class Resource<T>(val status: ResultStatus, val data: T?)

enum class ResultStatus { SUCCESS, ERROR }
