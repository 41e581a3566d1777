/*
 * Captures the arguments of one viewer event at construction and, when invoked, passes them
 * unchanged to the service's saveViewerEvent, suspending until it returns.
 */
package com.weldedor.android.xmediator.core.internal

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayload
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent

internal class SaveViewerEventAction(
    private val viewerStore: AdNotifierService,
    private val sessionId: String?,
    private val sourceName: String?,
    private val eventType: ViewerEvent.Type,
    private val payload: EventPayload
) {

    suspend operator fun invoke() {
        viewerStore.saveViewerEvent(sessionId, sourceName, eventType, payload)
    }

}
