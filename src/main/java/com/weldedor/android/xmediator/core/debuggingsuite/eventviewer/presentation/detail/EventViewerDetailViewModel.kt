/*
 * Loads the details of one placement and exposes them both as UI-ready events and as share text.
 * On construction it starts collecting the GetPlacementDetails flow into a state flow. `events`
 * maps each new list through ViewerEventMapper, and onShareClicked pushes the current list into a
 * shared flow that `shareInfo` converts with EventDetailsShareInfo.from. All work runs on the
 * given scope, which onCleared cancels, so the owner must call onCleared when the screen goes
 * away.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail

import android.util.Log
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventDetailsShareInfo
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.PlacementDetails
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.GetPlacementDetails
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class EventViewerDetailViewModel(
    placementId: String,
    private val getPlacementDetails: GetPlacementDetails,
    private val coroutineScope: CoroutineScope = CoroutineScope(CoroutineDispatchers().main),
    private val viewerEventMapper: ViewerEventMapper = ViewerEventMapper()
) {

    /**
     * Starts empty, so a collector of `events` first gets a mapped empty list, and share clicks
     * are ignored until the first load arrives.
     */
    private val placementDetailsState = MutableStateFlow(emptyList<PlacementDetails>())

    val events: Flow<EventDetailsUI> = placementDetailsState.map { details ->
        viewerEventMapper.toDetails(details)
    }

    // Each share click puts the loaded details here; shareInfo turns them into the text to share.
    private val shareRequests = MutableSharedFlow<List<PlacementDetails>>()

    /**
     * With no replay or buffer, a click made while nothing collects shareInfo is not delivered
     * later.
     */
    val shareInfo = shareRequests.asSharedFlow().map {
        EventDetailsShareInfo.from(it)
    }

    /**
     * Logs failures from loading or sharing, and the coroutine that failed still ends.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, e ->
        val errorMessage: () -> String = { "EventViewerDetailViewModel error: ${e.message}" }
        Log.e(EventViewerDetailViewModel::class.java.simpleName, errorMessage())
    }

    init {
        coroutineScope.launch(exceptionHandler) {
            getPlacementDetails.execute(placementId)
                .collect { placementDetailsState.value = it }
        }
    }

    fun onCleared() {
        // Once cancelled the scope runs no new work, so later onShareClicked calls do nothing.
        coroutineScope.cancel()
    }

    fun onShareClicked() {
        coroutineScope.launch(this.exceptionHandler) {
            // Share text is never built from an empty list.
            if (placementDetailsState.value.isEmpty()) return@launch
            shareRequests.emit(placementDetailsState.value)
        }
    }
}
