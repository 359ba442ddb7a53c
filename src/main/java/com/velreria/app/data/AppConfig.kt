package com.velreria.app.data

/**
 * Where the app's backend lives. The system property velreria.base.url points it at a server;
 * without it the app talks to the replacement server on this machine.
 */
object AppConfig {
    /** True only when the system property velreria.production is "true". */
    @JvmField val PRODUCTION: Boolean = java.lang.Boolean.getBoolean("velreria.production")

    val isProduction: Boolean
        get() = PRODUCTION

    /** The website's page for resetting a forgotten password. */
    val FORGOT_PASSWORD_LINK: String
        get() = baseUrl() + "password/forgot"

    /** The backend's address, ending in "/". */
    @JvmStatic fun baseUrl(): String = System.getProperty("velreria.base.url", "http://localhost:8787/")

    /** The base of the Retrofit services: the API lives under "api/". */
    @JvmStatic fun apiUrl(): String = baseUrl() + "api/"
}
