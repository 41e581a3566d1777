/*
 * Forwards logs, log config and metadata to a RemoteAppender while keeping the last config and
 * metadata it received in public fields. Equality ignores the wrapped appender and storage and
 * compares only a constant tag. As a result, any two wrappers are equal and share one hash, so a
 * set or a contains check treats all of them as one appender.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.papertrail.LogConfig
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.Metadata
import com.drabenex.xmediator.core.utils.logging.appenders.LogConfigAware
import com.drabenex.xmediator.core.utils.logging.appenders.LoggingAppender

internal class RemoteLoggingAppenderWrapper(
    val logConfigStorage: LogConfigSource,
    private val remoteAppender: RemoteAppender,
) : LoggingAppender, LogConfigAware {
    private val tag = "RemoteAppenderWrapper"

    /**
     * Null until setMetadata is first called; each call replaces it.
     */
    var savedMetadata: Metadata? = null

    /**
     * Null until setLogConfig is first called; each call replaces it.
     */
    var savedLogConfig: LogConfig? = null

    override fun setLogConfig(logConfig: LogConfig) {
        savedLogConfig = logConfig
        remoteAppender.setLogConfig(logConfig)
    }

    override fun setMetadata(metadata: Metadata) {
        savedMetadata = metadata
        remoteAppender.setMetadata(metadata)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (RemoteLoggingAppenderWrapper::class.java != other?.javaClass) return false

        // The tag is the same constant in every instance, so this is true whenever the classes
        // match.
        return tag == (other as RemoteLoggingAppenderWrapper).tag
    }

    override fun hashCode(): Int {
        return tag.hashCode()
    }

    override fun sendLog(category: Category, level: Level, message: () -> String) {
        remoteAppender.sendLog(category, level, message)
    }
}
