package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.weldedor.android.xmediator.core.internal.AdRequest3

/**
 * What an event viewer entry carries besides its type: the load result, the show details or the
 * request error, whichever the event has.
 */
internal data class EventPayload(
    val loadResult: LoadResult? = null,
    val showEvent: AdRequest3? = null,
    val responseError: HttpError? = null,
)
