package com.weldedor.android.xmediator.core.internal

/**
 * The session settings the server gave at init, as requests read them.
 */
internal fun interface ServerBidderConfiguration {
    /**
     * Being a fun interface, a lambda returning the session id can implement it.
     */
    fun sessionId(): String
}
