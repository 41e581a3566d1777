package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.infrastructure.repository.LatestPlacementEventsCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow

/**
 * The latest event of each placement, from the event viewer's store, each time it changes.
 */
class GetLatestEvents internal constructor(private val events: StateFlow<List<ViewerEvent>>) {
    /**
     * Each collector of this flow follows the store on its own, starting from the store's current
     * list.
     */
    fun execute(): Flow<List<ViewerEvent>> = flow { events.collect(LatestPlacementEventsCollector(this)) }
}
