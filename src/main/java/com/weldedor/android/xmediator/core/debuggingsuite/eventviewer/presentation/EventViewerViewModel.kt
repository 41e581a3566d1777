/*
 * Holds the latest events in a state flow and exposes them as UI models. A coroutine started at
 * construction copies each list from GetLatestEvents into that state, and latestEvents maps every
 * state value through the mapper. onCleared ends the work by cancelling the scope.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.GetLatestEvents
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.ViewerEventMapper
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Event Viewer
 *
 * Exposes the latest events mapped to UI models
 */
class EventViewerViewModel(
    private val getLatestEvents: GetLatestEvents,
    private val coroutineScope: CoroutineScope = CoroutineScope(CoroutineDispatchers().main),
    private val eventMapper: ViewerEventMapper = ViewerEventMapper(),
) {
    /**
     * The initial empty list means collectors of latestEvents first get the mapping of an empty
     * list.
     */
    private val eventsState = MutableStateFlow<List<ViewerEvent>>(emptyList())

    val latestEvents: Flow<List<ViewerEventUI>> = eventsState
        .map { events -> eventMapper.toUI(events = events) }

    init {
        // Collection starts as soon as the object is built; a thrown failure goes to the handler
        // and stops collection.
        coroutineScope.launch(EventViewerExceptionHandler()) {
            getLatestEvents.execute()
                .collect { events -> eventsState.value = events }
        }
    }

    fun onCleared() {
        // This cancels the whole scope, including one passed in, and a cancelled scope launches no
        // further coroutines.
        coroutineScope.cancel()
    }
}
