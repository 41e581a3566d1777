/*
 * Logs that a waterfall is starting, then its instances and, when present, its fast-impression
 * requests. It then hands the event to the sender's waterfall load and returns that result.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class EventLoggingAction(
    private val sender: AdEventSender,
    private val adEvent: AdEvent,
) {
    suspend fun invoke(): Any? {
        val fastImpressionInstances = adEvent.fastImpressionInstances
        XMediatorLogger.info(Category.arTag, WaterfallStartingMessage(sender, adEvent))
        XMediatorLogger.debug(Category.arTag, WaterfallInstancesMessage(sender, adEvent))
        // The requests message is skipped when the event carries no fast-impression instances.
        if (fastImpressionInstances != null) {
            XMediatorLogger.debug(
                Category.arTag,
                WaterfallRequestsMessage(sender, adEvent, fastImpressionInstances),
            )
        }
        return sender.loadWaterfall(adEvent)
    }
}
