/*
 * Reduces each emitted event list to one event per placement, skipping StartedBuffering events,
 * and forwards the result to the wrapped collector.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.infrastructure.repository

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent

import kotlinx.coroutines.flow.FlowCollector

class LatestPlacementEventsCollector(
    private val collector: FlowCollector<List<ViewerEvent>>,
) : FlowCollector<List<ViewerEvent>> {
    override suspend fun emit(value: List<ViewerEvent>) {
        // Sorting must precede distinctBy, which keeps the first event per placementId, so the
        // kept event is whichever the comparator puts first.
        value
            .filter { it.type != ViewerEvent.Type.StartedBuffering }
            .sortedWith(ViewerEventsDescendingComparator())
            .distinctBy { it.placementId }
            .let { collector.emit(it) }
    }
}
