package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.apiRequest
import com.drabenex.xmediator.core.utils.handleRequest
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import retrofit2.Response

class EventNotifier(
    private val notifierApi: NotifierApi,
    private val uuidGenerator: UuidGenerator,
    private val dispatchers: CoroutineDispatchers,
) : NotificationSource {

    override suspend fun sendNotification(event: EventType, payload: NotificationPayload): Either<HttpError, Unit> =
        handleRequest {
            // The id is generated once outside the retry loop, so every attempt of the same
            // notification carries the same event id.
            val eventId = uuidGenerator.generate()
            // Two attempts in all: one retried try, a 2000 ms wait if it fails, then a final try
            // whose result or exception is returned.
            sendWithRetry(2, 2000L) {
                val eventName = event.toWireName()
                val adSession = mapToDto(payload)
                notifierApi.send(
                    eventId = eventId,
                    eventName = eventName,
                    adSession = adSession,
                    sessionId = adSession.sessionId(),
                    appKey = adSession.appKey(),
                )
            }
        }

    // Makes times - 1 attempts, waiting delayMillis after each failed one,
    // then a final attempt whose response or exception is passed on as is.
    private suspend fun sendWithRetry(times: Int, delayMillis: Long, block: suspend () -> Response<*>): Response<*> {
        repeat(times - 1) {
            try {
                val response = block()
                if (response.isSuccessful) {
                    return response
                }
            } catch (e: Exception) {
                XMediatorLogger.error(Category.apiRequest, ErrorLogMessage(e))
                XMediatorLogger.debug(Category.apiRequest, DebugLogMessage(e))
            }
            // The wait runs only after a failed or non-successful attempt; a successful response
            // returns before reaching it.
            withContext(dispatchers.io) { delay(delayMillis) }
        }
        XMediatorLogger.warning(Category.apiRequest, LogMessages)
        // The last attempt is not caught here, so its exception or unsuccessful response reaches
        // handleRequest.
        return block()
    }
}
