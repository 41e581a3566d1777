package com.weldedor.android.xmediator.core.internal

/**
 * A log message prefixed with the placement provider's prefix.
 */
internal class PlacementLogMessage(
    private val placementProvider: PlacementProvider,
    private val message: () -> String,
) : () -> String {
    override fun invoke(): String {
        return "${placementProvider.logPrefix} - ${message()}"
    }
}
