package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain

import com.drabenex.xmediator.core.utils.getNetworkName

/**
 * The events of one ad of a placement, the most recent first.
 */
data class PlacementDetails(
    val placementId: String,
    val uuid: String?,
    val lifecycleId: String?,
    val events: List<ViewerEvent>,
) {
    /**
     * Needs a non-empty list sorted newest first. An empty list throws NoSuchElementException.
     */
    val mostRecentEvent: ViewerEvent get() = events.first()

    // The network of the latest load result that has one
    val networkName: String?
        get() = events.firstNotNullOfOrNull { event -> event.loadResult?.getNetworkName()?.takeIf { it.isNotEmpty() } }
}
