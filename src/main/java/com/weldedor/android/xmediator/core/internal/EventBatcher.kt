package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Takes the events the notifiers' filters accept and sends them in batches, as the events
 * configuration's batch settings say: at once for a trigger event or a full batch, else after the
 * idle time. A batch the server does not take stays queued and goes with the next one.
 */
internal class EventBatcher(
    private val config: () -> BatchNotifierConfiguration?,
    private val sender: ReportSender,
    private val uuidGenerator: IdProvider,
    private val clock: TimeProvider,
    private val scope: CoroutineScope,
) : ActionHandler {
    private val mutex = Mutex()
    private val pending = mutableListOf<BatchEvent>()
    private var idleFlush: Job? = null

    override suspend fun handle(eventType: EventType, payload: NotificationPayload) {
        // Without a batch configuration the event is dropped, not queued.
        val config = config() ?: return
        // Queueing and cancelling the idle timer happen under the lock, but flush is called only
        // after it is released. flush takes the same Mutex, which is not reentrant.
        val size = mutex.withLock {
            pending += with(payload) {
                BatchEvent(
                    uuidGenerator.generate(), eventType, clock.now(), sessionId, placementId, type, loadResult,
                    userProperties, stats, consent, showDetails, adOpportunityReport, sessionScope,
                    globalStatsReport, device, discardedCachedInstances, appDetails, adSpace, winnerInstance,
                )
            }
            idleFlush?.cancel()
            pending.size
        }
        // A trigger event or a full batch sends at once. For example, with maxSize 10 the tenth
        // queued event sends all ten.
        if (eventType in config.triggers || size >= config.maxSize) {
            flush()
        } else {
            // Every new event restarts this wait. A steady stream below maxSize is sent only when
            // a trigger arrives or the stream pauses for maxIdleMillis.
            idleFlush = scope.launch {
                delay(config.maxIdleMillis)
                flush()
            }
        }
    }

    private suspend fun flush() = mutex.withLock {
        // A late idle timer after an earlier flush finds nothing and sends nothing.
        if (pending.isEmpty()) return@withLock
        // The last event in the batch supplies the app details for the whole request.
        val batch = pending.toList()
        when (val result = sender.send(BatchRequest(batch, clock.now(), batch.last().appDetails))) {
            is Either.Success -> {
                // Only on success; on failure every event stays queued and is resent with the next
                // batch.
                pending.removeAll(batch)
                XMediatorLogger.info(Category.notifier) { "${batch.size} events sent in a batch" }
            }
            is Either.Error -> XMediatorLogger.error(Category.notifier) {
                "Failed to send ${batch.size} events, kept for the next batch. Message: ${result.error.message}"
            }
        }
    }
}
