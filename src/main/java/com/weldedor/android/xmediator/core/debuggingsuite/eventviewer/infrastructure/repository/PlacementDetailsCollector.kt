/*
 * Turns each emitted event list into PlacementDetails for one placement. Its events are grouped by
 * uuid or lifecycleId, each group's events are sorted, and the groups are sorted before being
 * forwarded to the wrapped collector.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.infrastructure.repository

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.PlacementDetails
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent

import kotlinx.coroutines.flow.FlowCollector

class PlacementDetailsCollector(
    private val collector: FlowCollector<List<PlacementDetails>>,
    private val placementId: String,
) : FlowCollector<List<ViewerEvent>> {
    override suspend fun emit(value: List<ViewerEvent>) {
        val placementEvents = value
            .filter { it.placementId == placementId }
            .groupBy { it.uuid ?: it.lifecycleId ?: "" }.map { groupEvents ->
                val uuid = groupEvents.value.firstNotNullOfOrNull { it.uuid }
                val lifecycleId = groupEvents.value.firstNotNullOfOrNull { it.lifecycleId }

                PlacementDetails(
                    placementId = placementId,
                    uuid = uuid,
                    lifecycleId = lifecycleId,
                    events = groupEvents.value.sortedWith(ViewerEventsDescendingComparator()),
                )
            }

        // Groups are ordered by PlacementDetailsDescendingComparator only after each group's own
        // events were sorted.
        placementEvents
            .sortedWith(PlacementDetailsDescendingComparator())
            .let { collector.emit(it) }
    }
}
