package com.weldedor.android.xmediator.core.internal

internal class ObstructionLog(
    val tracker: BannerImpressionTracker
) : () -> Any {

    override fun invoke(): Any = buildString {
        // If the viewable is not an AdViewHolder, the message shows "null".
        append("(${tracker.uuid}) Impression tracker: Obstructed by ${(tracker.viewable as? AdViewHolder)?.obstructingViewInfo}")
    }
}
