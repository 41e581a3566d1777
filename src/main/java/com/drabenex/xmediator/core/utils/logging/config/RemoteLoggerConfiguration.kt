package com.drabenex.xmediator.core.utils.logging.config

import com.drabenex.xmediator.core.utils.logging.Level

/** Settings for the lines sent to the log server. */
data class RemoteLoggerConfiguration(
    val server: ServerConfiguration,
    val pattern: String?,
    val categories: CategoryLoggerConfiguration,
    val maxMessageLength: Int?,
) {
    /**
     * Takes the category as a plain String; the match and the "ANY" fallback are those of
     * categories.
     */
    fun allows(category: String, level: Level): Boolean = categories.allows(category, level)
}
