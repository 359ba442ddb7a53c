/*
 * Exception signalling that no internet connection is available, with a fixed message.
 */
package com.velreria.app.data

class NoConnectionError : RuntimeException("No active connection to the internet")
