/*
 * Prefixes a banner viewability log message with the tracker's uuid, and builds it only when
 * invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class BannerLogMessage(
    private val tracker: BannerViewabilityTracker,
    private val lambda: () -> String
) : () -> String {
    override fun invoke(): String {
        return "(${tracker.uuid}) BannerViewabilityImpressionTracker: ${lambda()}"
    }
}
