/*
 * Converts an internal load result to the public one with toAdInfo() and passes the show event and
 * request error through as they are. Callers pass only what their event has, and the rest stays
 * null.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain

import com.drabenex.xmediator.core.api.entities.HttpError
import com.weldedor.android.xmediator.core.internal.AdRequest3
import com.weldedor.android.xmediator.core.internal.InternalLoadResult
import com.weldedor.android.xmediator.core.internal.toAdInfo

/**
 * Builds the payload of an event viewer entry.
 */
internal class EventPayloadFactory {
    fun build(
        loadResult: InternalLoadResult? = null,
        showEvent: AdRequest3? = null,
        responseError: HttpError? = null,
    ) = EventPayload(loadResult?.toAdInfo(), showEvent, responseError)
}
