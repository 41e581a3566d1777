/*
 * Sends one notification event for a placement and logs the outcome. Debug mode, the placement and
 * the repository come from the shared AdNotifierService, and the load result comes from the
 * payload.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class NotifyEventJob(
    private val state: AdNotifierService,
    private val eventType: EventType,
    private val context: NotificationPayload,
) {
    suspend fun execute() {
        // This global toggle overrides everything, including debug mode, and the job returns
        // without logging anything.
        if (XMediatorToggles.legacyNotificationsDisabled) return

        // Outside debug mode, only matched requests that carry notify params are reported.
        val shouldNotifyEvent = state.debugMode ||
                (eventType == EventType.MatchedRequest &&
                        context.loadResult.findPrimaryInstance()?.information?.notifyParams != null)

        if (shouldNotifyEvent) {
            // Failures come back as Either.Error and are only logged, with no retry.
            val either = state.notifierRepository.sendNotification(eventType, context)

            when (either) {
                is Either.Error -> XMediatorLogger.error(Category.notifier) { "(${state.placement}) Failed to notify ${eventType.toWireName()} event. Message: ${either.error.message}" }
                is Either.Success -> XMediatorLogger.info(Category.notifier) { "(${state.placement}) ${eventType.toWireName()} event notified" }
            }
        } else {
            // Skipped events are still logged, so the decision shows up in the logs.
            XMediatorLogger.info(Category.notifier) { "(${state.placement}) ${eventType.toWireName()} event ignored" }
        }
    }
}
