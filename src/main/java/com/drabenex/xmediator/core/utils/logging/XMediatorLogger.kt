package com.drabenex.xmediator.core.utils.logging

import com.drabenex.xmediator.core.utils.logging.appenders.LocalLoggingAppender
import com.drabenex.xmediator.core.utils.logging.appenders.LoggingAppender
import com.drabenex.xmediator.core.utils.logging.config.LocalLoggerConfiguration
import com.drabenex.xmediator.core.utils.logging.config.LoggersConfiguration
import com.drabenex.xmediator.core.utils.logging.loggers.RemoteLogger
import com.drabenex.xmediator.core.utils.logging.service.LogsFormatterService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The SDK's logger. Each line goes to the registered appenders (a [LocalLoggingAppender] writes to
 * Android's log) and to the loggers configured by the init response. A message is built only
 * when some destination takes it; a message that yields another message (a `() -> String`
 * object) is unwrapped.
 */
object XMediatorLogger {
    /**
     * With a SupervisorJob, one logger's failing init does not cancel the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Copy-on-write lets logging continue while an appender is added, and being a set keeps equal
     * appenders once.
     */
    private val appenders = CopyOnWriteArraySet<LoggingAppender>()

    @Volatile
    private var loggers: List<Logger> = emptyList()

    @Volatile
    private var metadata: Metadata? = null

    /** The server's settings for local logs: read by [LocalLoggingAppender]. */
    @Volatile
    internal var localConfiguration: LocalLoggerConfiguration? = null
        private set

    /** Applies the init response's logger settings; verbose mode writes every line to Android's log. */
    fun startWith(@Suppress("UNUSED_PARAMETER") test: Boolean, verbose: Boolean, configuration: LoggersConfiguration) {
        localConfiguration = configuration.local
        // LocalLoggingAppender instances are equal, so repeated starts still write each line once.
        if (verbose) addLoggingAppender(LocalLoggingAppender())
        // This replaces the previous loggers; with no remote settings there are no loggers.
        loggers = listOfNotNull(configuration.remote?.let { RemoteLogger(it, LogsFormatterService()) })
        loggers.forEach { scope.launch { it.init() } }
    }

    fun setMetadata(metadata: Metadata) {
        this.metadata = metadata
        appenders.forEach { it.setMetadata(metadata) }
    }

    fun addLoggingAppender(appender: LoggingAppender) {
        // Only a newly added appender gets the metadata, and none is sent before setMetadata.
        if (appenders.add(appender)) metadata?.let(appender::setMetadata)
    }

    fun debug(category: Category = Category.default, message: () -> Any) = log(Level.DEBUG, category, message)

    fun info(category: Category = Category.default, message: () -> Any) = log(Level.INFO, category, message)

    fun warning(category: Category = Category.default, message: () -> Any) = log(Level.WARN, category, message)

    fun error(category: Category = Category.default, message: () -> Any) = log(Level.ERROR, category, message)

    internal fun log(level: Level, category: Category, message: () -> Any) {
        // The text is built at most once, and only if some destination reads it.
        val text by lazy { textOf(message()) }
        val lazyText = { text }
        appenders.forEach { it.sendLog(category, level, lazyText) }
        val now = System.currentTimeMillis()
        loggers.forEach { it.log(now, category.value, level, lazyText) }
    }

    /**
     * Nested lambdas are unwrapped, e.g. { { "x" } } yields "x"; a null message prints "null".
     */
    private tailrec fun textOf(message: Any?): String =
        if (message is Function0<*>) textOf(message()) else message.toString()
}
