/*
 * Filters, trims and formats log calls in the background, then forwards them to a PapertrailLogger
 * if one exists. log checks config.allows first, then launches a coroutine that evaluates, trims,
 * formats and hands on the message. init only launches the formatter's setup without waiting for
 * it.
 */
package com.drabenex.xmediator.core.utils.logging.loggers

import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.Logger
import com.drabenex.xmediator.core.utils.logging.config.RemoteLoggerConfiguration
import com.drabenex.xmediator.core.utils.logging.service.LogsFormatterService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class RemoteLogger(
    private val config: RemoteLoggerConfiguration,
    private val logsFormatterService: LogsFormatterService,
    private val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
    private val papertrailLogger: PapertrailLogger? = buildHttpLogger(config),
) : Logger {
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

    override suspend fun init() {
        coroutineScope.launch(exceptionHandler) {
            logsFormatterService.init()
        }
    }

    override fun log(timestamp: Long?, category: String, level: Level, message: () -> String) {
        // A rejected entry returns here without launching a coroutine or calling the message
        // lambda.
        if (!config.allows(category, level)) return
        coroutineScope.launch(exceptionHandler) {
            // With maxMessageLength 10, a 25-character message keeps its first 10 characters, and
            // null keeps it whole.
            val limitedMessage = config.maxMessageLength
                ?.let { message().take(it) }
                ?: message()
            val formatted = logsFormatterService.format(
                pattern = config.pattern,
                timestamp = timestamp,
                level = level,
                category = category,
                message = limitedMessage,
            )
            // With no endpoint this is null, so the line is formatted but sent nowhere.
            papertrailLogger?.log(formatted)
        }
    }
}
