package com.drabenex.xmediator.core.utils.logging.config

/** The init response's logger settings; a null part turns that logger off. */
data class LoggersConfiguration(
    val local: LocalLoggerConfiguration?,
    val remote: RemoteLoggerConfiguration?,
) {
    companion object {
        /**
         * Both parts are null, so neither the local nor the remote logger runs.
         */
        val disabled = LoggersConfiguration(null, null)
    }
}
