package com.drabenex.xmediator.core.utils

/**
 * Base URL of the remote log service (retrofit needs the trailing slash). The host app or a test
 * may point it at another server.
 */
object HostSupplier {
    /**
     * This is a var, so a change applies from the next getLoggerHost call.
     */
    var loggerUrl: String = "https://api.mediation.example/"

    fun getLoggerHost(): String = loggerUrl
}
