/*
 * Builds a log line on invoke; if viewable is not an AdViewHolder, the obstruction info prints as
 * null.
 */
package com.weldedor.android.xmediator.core.internal

internal class ObstructionMessage(val tracker: BannerViewabilityTracker) : Function0<String> {
    override fun invoke(): String =
        "(${tracker.uuid}) BannerViewabilityImpressionTracker: Obstructed by ${(tracker.viewable as? AdViewHolder)?.obstructingViewInfo}"
}
