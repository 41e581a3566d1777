package com.drabenex.xmediator.core.utils.logging

/** A log destination configured from the init response (see [XMediatorLogger.startWith]). */
internal interface Logger {
    suspend fun init()

    /**
     * The timestamp may be null; XMediatorLogger passes the call's epoch milliseconds.
     */
    fun log(timestamp: Long?, category: String, level: Level, message: () -> String)
}
