/*
 * Appends one event to the shared store per call, filling in the ad's uuid and type and the
 * clock's current time.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayload
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.internal.TimeProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Stores the events of one ad (its [uuid] and [adType]) in the event viewer's store.
 */
internal class SaveViewerEvent(
    private val events: MutableStateFlow<List<ViewerEvent>>,
    private val uuid: String,
    private val adType: AdType,
    private val clock: TimeProvider,
) {
    suspend operator fun invoke(placementId: String?, lifecycleId: String?, type: ViewerEvent.Type, payload: EventPayload) {
        // A null placement id is stored as an empty string.
        val event = ViewerEvent(type, placementId.orEmpty(), uuid, lifecycleId, clock.now(), adType, payload.loadResult)
        // update retries its lambda until its compare-and-set succeeds, so concurrent saves each
        // append their event. The list is replaced rather than changed in place, so collectors
        // receive a new list.
        events.update { it + event }
    }
}
