/*
 * Builds, only when invoked, a log line with the ready-entry count for a placement, which prints
 * null if the placement has no entry.
 */
package com.weldedor.android.xmediator.core.internal

internal class BufferSizeLogMessage(private val placement: Placement2, private val cache: AdCache) : () -> String {
    override fun invoke() = "Ad loaded for ${placement.placementId} and saved, buffer size: ${cache.readyEntries[placement]?.size} "
}
