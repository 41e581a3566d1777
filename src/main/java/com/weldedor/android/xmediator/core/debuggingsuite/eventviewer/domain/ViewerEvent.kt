/*
 * Holds one ad event as the event viewer records it. SaveViewerEvent stamps each event with a time
 * and with the ad's uuid and type, and the viewer's comparators order events by that timestamp,
 * newest first.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain

import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/**
 * One ad event as the event viewer lists it.
 */
data class ViewerEvent(
    val type: Type,
    val placementId: String,
    val uuid: String?,
    val lifecycleId: String?,
    val timestamp: Long,
    val adType: AdType,
    val loadResult: LoadResult?,
) {
    enum class Type {
        Created,
        Loading,
        StartedBuffering,
        AdReceivedFromBuffer,
        MatchedRequest,
        UnmatchedRequest,
        FailedRequest,
        Impression,
        ImpressionError,
        Clicked,
        EarnedReward,
        Closed,
        Destroyed,
    }
}
