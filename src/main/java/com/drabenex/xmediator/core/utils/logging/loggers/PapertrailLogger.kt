/*
 * Sends log lines to an HTTP endpoint in batches. log pushes each message into the LogSender
 * channel. A ticker started at construction calls flush on every tick, and any lines it returns
 * are posted newline-joined as one plain-text body through a Retrofit PapertrailApi. Failures in
 * the loop and in the posts are discarded by an empty handler.
 */
package com.drabenex.xmediator.core.utils.logging.loggers

import com.drabenex.xmediator.core.utils.logging.config.RemoteLoggerConfiguration
import com.weldedor.android.xmediator.core.internal.LogSender
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit

@Suppress("LongMethod")
internal class PapertrailLogger(private val host: String, private val token: String) {

    /**
     * SupervisorJob keeps one failed post from cancelling the scope, so the ticker loop keeps
     * running after an error.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val sender = LogSender(scope)

    private val api = createApi()
    /**
     * Swallows failures from the flush loop and its posts, so a failed post is dropped rather than
     * crashing the process.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

    /**
     * This runs after the property initializers above it, so scope, sender, api and
     * exceptionHandler already exist when the loop starts.
     */
    init {
        startPublishTicker()
    }

    private suspend fun sendLogs(strings: List<String>) {
        val logs = strings.joinToString("\n")
        val body = logs.toRequestBody("text/plain".toMediaType())
        // Retrofit needs a base URL ending in "/", but the post goes to the host without it: for
        // host "x/bulk/", the base is "x/bulk/" and the destination is "x/bulk".
        api.postLogs(
            destinationUrl = if (host.endsWith("/")) host.removeSuffix("/") else host,
            token = token,
            logs = body,
        )
    }

    private fun createApi(): PapertrailApi {
        val hostUrl = if (host.endsWith("/")) host else "$host/"
        return Retrofit.Builder()
            .baseUrl(hostUrl)
            .build()
            .create(PapertrailApi::class.java)
    }

    suspend fun log(message: String) {
        sender.channel.send(LogSender.LogEntry(message))
    }

    @OptIn(ObsoleteCoroutinesApi::class)
    private fun startPublishTicker() {
        // Flushes the buffered logs every 5 seconds
        val ticker = ticker(delayMillis = 5000L)
        scope.launch(exceptionHandler) {
            ticker.consumeEach {
                val strings = sender.flush()
                // Each non-empty batch posts in its own coroutine, so a slow post does not delay
                // the next tick, and an empty flush sends nothing.
                if (strings.isNotEmpty()) scope.launch(exceptionHandler) { sendLogs(strings) }
            }
        }
    }
}

/** The HTTP sender for [config], or null when the server gives no endpoint. */
internal fun buildHttpLogger(config: RemoteLoggerConfiguration): PapertrailLogger? =
    config.server.takeIf { it.bulkEndpoint.isNotEmpty() }?.let { PapertrailLogger(it.bulkEndpoint, it.token) }
