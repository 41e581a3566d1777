package com.drabenex.xmediator.core.utils.logging.appenders

import android.util.Log
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.logging.service.LogsFormatterService

/**
 * Writes log lines to Android's log, tagged "XMediator". Until the init response brings local
 * logger settings, every line is written as "[CATEGORY] message". All instances are equal, so
 * the logger keeps at most one.
 */
class LocalLoggingAppender : LoggingAppender {
    private val formatter = LogsFormatterService()

    override fun sendLog(category: Category, level: Level, message: () -> String) {
        val config = XMediatorLogger.localConfiguration
        // Only an explicit false drops the line; with no config or no category settings the line
        // is written.
        if (config?.categoryLoggerConfiguration?.allows(category.value, level) == false) return
        // The text is cut to messageMaxLength characters, e.g. 5 turns "abcdefgh" into "abcde".
        val text = config?.messageMaxLength?.let { message().take(it) } ?: message()
        val line = formatter.format(config?.messagePattern ?: "[%c] %m", null, level, category.value, text)
        Log.println(level.verbosity, "XMediator", line)
    }

    override fun equals(other: Any?) = other is LocalLoggingAppender

    override fun hashCode() = LocalLoggingAppender::class.hashCode()
}
