/*
 * These comparators give the viewer's newest-first order. Each one compares b against a, so the
 * larger timestamp sorts first, for example 200 before 100.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.infrastructure.repository

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.PlacementDetails
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent

/** The most recent event first. */
class ViewerEventsDescendingComparator : Comparator<ViewerEvent> {
    override fun compare(a: ViewerEvent, b: ViewerEvent) = b.timestamp.compareTo(a.timestamp)
}

/** The ad with the most recent event first. */
class PlacementDetailsDescendingComparator : Comparator<PlacementDetails> {
    /**
     * mostRecentEvent is events.first(), so each ad's events must be non-empty and already sorted
     * newest first.
     */
    override fun compare(a: PlacementDetails, b: PlacementDetails) = b.mostRecentEvent.timestamp.compareTo(a.mostRecentEvent.timestamp)
}
