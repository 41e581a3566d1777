/*
 * Turns the viewer's event store into a stream of one placement's ad details. Each emission of the
 * StateFlow goes to a PlacementDetailsCollector, which emits into the flow being built.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.PlacementDetails
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.infrastructure.repository.PlacementDetailsCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow

/**
 * One placement's ads with their events, from the event viewer's store, each time it changes.
 */
internal class GetPlacementDetails(private val events: StateFlow<List<ViewerEvent>>) {
    /**
     * The flow is cold: each collector starts its own collection of the store. It never completes,
     * because collecting a StateFlow never completes.
     */
    fun execute(placementId: String): Flow<List<PlacementDetails>> =
        flow { events.collect(PlacementDetailsCollector(this, placementId)) }
}
