package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain

/**
 * The text that the event viewer's detail screen shares: each ad of the placement with its events.
 */
data class EventDetailsShareInfo(val text: String) {
    companion object {
        /**
         * Ads are separated by a blank line. An event with no load result ends in a space, e.g.
         * "100 Loading ".
         */
        fun from(details: List<PlacementDetails>) = EventDetailsShareInfo(
            details.joinToString("\n\n") { ad ->
                "placement ${ad.placementId} (uuid ${ad.uuid}, lifecycle ${ad.lifecycleId})\n" +
                    ad.events.joinToString("\n") { "${it.timestamp} ${it.type} ${it.loadResult ?: ""}" }
            },
        )
    }
}
