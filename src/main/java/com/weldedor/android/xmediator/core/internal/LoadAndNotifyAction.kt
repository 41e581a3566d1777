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
 * @property loader Suspendable load callback that returns the loaded result
 * @property manager Manager handling ad lifecycle events
 * @property request Ad load request
 */
internal class LoadAndNotifyAction(
    private val loader: suspend () -> NotificationPayload,
    private val manager: AdNotifierService,
    private val request: EventType,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Executes the load callback and notifies about the result.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The event job starts only after the load returns. It runs in the manager's scope, not
        // the scope passed in, so cancelling that scope does not cancel it.
        val result = loader()
        manager.coroutineScope.launch { NotifyEventJob(manager, request, result).execute() }

        // The handler is skipped when the filter rejects the request or loadSettings is null. The
        // event job is launched either way.
        if (manager.eventFilter.shouldNotify(request)) {
            manager.loadSettings?.handle(request, result)
        }
    }
}

/**
 * Takes the events the notifier's filter accepts, with their payload.
 */
internal interface ActionHandler {
    suspend fun handle(eventType: EventType, payload: NotificationPayload)
}
