/*
 * Declares what a run-time log destination implements: sendLog receives each line with its message
 * built lazily, and setMetadata does nothing unless overridden.
 */
package com.drabenex.xmediator.core.utils.logging.appenders

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.Metadata

/** A destination added at run time with XMediatorLogger.addLoggingAppender. */
interface LoggingAppender {
    fun sendLog(category: Category, level: Level, message: () -> String)

    fun setMetadata(metadata: Metadata) {}
}
