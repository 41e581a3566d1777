package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Action that executes an ad load callback and notifies the ad lifecycle manager
 * about the load result.
 *
 * This class encapsulates the logic of:
 * 1. Executing the load callback to attempt loading the ad
 * 2. Launching the SDK event job with the load result
 * 3. Filtering and notifying the load handler if configured
 *
 * @property buildPayload Suspendable load callback that returns the loaded result
 * @property notifierService Manager handling ad lifecycle events
 * @property eventType The event type of the load
 */
internal class LoadAndNotifyAction(
    private val buildPayload: suspend () -> NotificationPayload,
    private val notifierService: AdNotifierService,
    private val eventType: EventType,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Executes the load callback and notifies about the result.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The event job starts only after the load returns. It runs in the notifier service's
        // scope, not the scope passed in, so cancelling that scope does not cancel it.
        val result = buildPayload()
        notifierService.coroutineScope.launch { NotifyEventJob(notifierService, eventType, result).execute() }

        // The handler is skipped when the filter rejects the event type or loadSettings is null.
        // The event job is launched either way.
        if (notifierService.eventFilter.shouldNotify(eventType)) {
            notifierService.loadSettings?.handle(eventType, result)
        }
    }
}

/**
 * Takes the events the notifier's filter accepts, with their payload.
 */
internal interface ActionHandler {
    suspend fun handle(eventType: EventType, payload: NotificationPayload)
}
