/*
 * Lazily builds a log line from the loader's tag value, the waterfall lifecycle id, the loader
 * label and each instance rendered through TicketSelector.
 */
package com.weldedor.android.xmediator.core.internal

@Suppress("FunctionName")
internal fun WaterfallInstancesLogMessage(
    context: AdLoader,
    waterfall: AdEvent,
): () -> String {
    return {
        // The join runs only when the lambda is invoked. An empty instance list prints as "[  ]".
        val instances =
            waterfall.instances.joinToString(separator = ", ") { TicketSelector(it) }
        "(${context.tag.value}) (lid:${waterfall.lifecycleId}) (${context.label}) Waterfall instances [ $instances ]"
    }
}
