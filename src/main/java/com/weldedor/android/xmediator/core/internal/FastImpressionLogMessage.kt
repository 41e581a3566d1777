/*
 * Lazily builds a log line listing a waterfall's fast impression instances, prefixed by waterfall
 * state, request lifecycle id and placement id.
 */
package com.weldedor.android.xmediator.core.internal

import kotlin.collections.joinToString

internal class FastImpressionLogMessage(
    private val waterfall: Waterfall2,
    private val request: Waterfall,
    private val fastImpressionInstances: List<AdLoadRequest>,
) : () -> String {
    override fun invoke() = buildString {
        append("(${waterfall.state.value}) ")
        append("(lid:${request.lifecycleId}) ")
        append("(${waterfall.placementId}) ")
        append("Waterfall fast impression instances [ ")
        // Each instance is rendered by AdLoadRequestFormatter.
        append(fastImpressionInstances.joinToString(", ", transform = AdLoadRequestFormatter))
        append(" ]")
    }
}
