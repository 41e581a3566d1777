/*
 * Formats log lines in a fixed layout, queues them through a LogSender and uploads whatever has
 * built up at a fixed interval. send builds each line from a level code, the current time, the
 * stored fingerprint and app key, the category and the message. It then pushes the line onto the
 * sender's channel. A ticker coroutine on the IO dispatcher starts at construction, drains the
 * sender and posts the joined lines. The fingerprint and app key are mutable state that every
 * later send reads.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.handleRequest
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.text.SimpleDateFormat
import java.util.Locale

class RemoteLogger internal constructor(
    private val timeProvider: TimeProvider
) : RemoteLogSink {

    constructor() : this(AppContainer.timeProvider())

    /**
     * Gives the time of day to the second; millisFormat writes the finer part separately.
     */
    private val timestampFormat = SimpleDateFormat("MMM dd HH:mm:ss", Locale.US)
    /**
     * Writes seconds followed by milliseconds, so second 7 and 45 ms gives 07045.
     */
    private val millisFormat = SimpleDateFormat("ssSSS", Locale.US)

    private val scope = CoroutineScope(Dispatchers.IO)
    private val logChannel = LogSender(scope)
    private val logRepository = LoggerServiceClient()

    /**
     * Empty until set, so lines written earlier carry blank fields.
     */
    private var fingerprint: String = ""
    private var appKey: String = ""

    /**
     * This runs after scope and logChannel exist, because property initializers above execute
     * first in declaration order.
     */
    init {
        startTicker()
    }

    override suspend fun send(category: Category, level: Level, message: String) {
        // Each level maps to a code placed in angle brackets at the start of the line. NONE maps
        // to the text error instead of a number.
        val levelId = when (level) {
            Level.DEBUG -> "15"
            Level.INFO -> "14"
            Level.WARN -> "12"
            Level.ERROR -> "11"
            Level.NONE -> "error"
        }
        val timestamp = timeProvider.now()
        val task = "XMed"
        val log =
            "<$levelId> ${timestampFormat.format(timestamp)} Android $fingerprint ${millisFormat.format(timestamp)}ms $appKey ${category.value} $task $message"
        logChannel.channel.send(LogSender.LogEntry(log))
    }

    override fun setFingerprint(fingerprint: String) {
        this.fingerprint = fingerprint
    }

    override fun setAppKey(appKey: String) {
        this.appKey = appKey
    }

    private fun startTicker() {
        // Every 5 seconds the buffered log lines are sent together as one plain-text request
        val ticker = ticker(delayMillis = 5000)
        scope.launch {
            ticker.consumeEach {
                val logs = logChannel.flush()

                // A tick with nothing buffered sends no request.
                if (logs.isNotEmpty()) {
                    // Lines are joined with newlines, so one request body holds one log entry per
                    // line.
                    val logsString = logs.joinToString("\n")
                    val body = logsString.toRequestBody("text/plain".toMediaType())
                    handleRequest(AuthTokenPostCoroutine(logRepository, body))
                }
            }
        }
    }

}
