/*
 * Forwards log messages to a remote sink on a coroutine scope. A message is dropped if remote
 * logging is toggled off, if no LogConfig has been set, or if the appender is more than a day old.
 * It is also dropped if its level is below the configured level or if its category is not allowed.
 * The no-argument constructor uses RemoteLogger, an IO-dispatcher scope and the app container's
 * time provider.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.papertrail.LogConfig
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.Metadata
import com.drabenex.xmediator.core.utils.logging.appenders.LogConfigAware
import com.drabenex.xmediator.core.utils.logging.appenders.LoggingAppender
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.days

internal class RemoteAppender(
    private val remoteLogger: RemoteLogSink,
    private val coroutineScope: CoroutineScope,
    private val timeProvider: TimeProvider
) : LoggingAppender,
    LogConfigAware {

    internal constructor() : this(
        RemoteLogger(),
        CoroutineScope(Dispatchers.IO),
        AppContainer.timeProvider()
    )

    private var metadata: Metadata? = null
    private var logConfig: LogConfig? = null
    private val tag = "RemoteAppender"

    // Remote logging stops one day after this appender is created
    private val expiryTime = timeProvider.now() + 1.days.inWholeMilliseconds

    override fun setMetadata(metadata: Metadata) {
        this.metadata = metadata
        metadata?.let { remoteLogger?.setFingerprint(it.toString()) }
    }

    /**
     * tag is the same fixed string in every instance, so any two RemoteAppenders compare equal and
     * share one hash code.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != RemoteAppender::class.java) return false

        other as RemoteAppender

        return tag == other.tag
    }

    override fun hashCode(): Int = tag.hashCode()

    override fun sendLog(
        category: Category,
        level: Level,
        message: () -> String
    ) {
        if (XMediatorToggles.isRemoteLoggingDisabled) return
        // Until setLogConfig has been called, every message is dropped here.
        val logConfig = logConfig ?: return
        if (timeProvider.now() > expiryTime) return
        // For example, if the config's verbosity is 3, a level with verbosity 2 is dropped and a
        // level with verbosity 3 is sent.
        if (level.verbosity < logConfig.level.verbosity) return
        if (!logConfig.allowsAnyCategory && !logConfig.allows(category)) return
        // The message lambda only runs inside this coroutine, so a message that passes the filters
        // is built on the scope's dispatcher, not on the caller's thread.
        coroutineScope.launch {
            // The app key comes from the config that was read when sendLog was called, and it is
            // set again before each send, together with the fingerprint.
            remoteLogger?.setAppKey(logConfig.appKey)
            metadata?.let { remoteLogger?.setFingerprint(it.toString()) }
            remoteLogger?.send(category, level, message())
        }
    }

    override fun setLogConfig(logConfig: LogConfig) {
        this.logConfig = logConfig
    }
}
