/*
 * Shows the event viewer's main list, one row per placement with its latest event, refreshed as
 * the shared store changes. onCreate builds a RowsAdapter that draws each ViewerEventUI with the
 * same header view the detail screen uses, sets up the list screen and opens
 * EventViewerDetailActivity for the tapped placement. It then collects the view model's
 * latestEvents on a main-thread scope. onDestroy clears the view model and cancels that scope, so
 * no collection outlives the activity.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.view

import android.app.Activity
import android.os.Bundle
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.GetLatestEvents
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.EventViewerViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.ViewerEventUI
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.EventDetailHeaderUI
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.adapter.EventDetailHeaderView
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.RowsAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.launchScreen
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.setUpListScreen
import com.weldedor.android.xmediator.core.internal.AppContainer
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The event viewer: the latest event of each placement; a row opens that placement's history.
 */
class EventViewerActivity : Activity() {
    private lateinit var viewModel: EventViewerViewModel
    private val mainScope = CoroutineScope(CoroutineDispatchers().main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A row looks like the header of the placement's history
        val adapter = RowsAdapter { row ->
            val event = row as ViewerEventUI
            EventDetailHeaderView(this).apply {
                // The event's name fills the header's chip text slot, and the other fields map
                // across one to one.
                show(
                    EventDetailHeaderUI(
                        event.uuid, event.lifecycleId, event.iconResId, event.placementId, event.timestamp,
                        event.chipTextStyle, event.eventName, event.chipBackground, event.networkName, event.networkNameVisibility,
                    ),
                )
            }
        }
        setUpListScreen(getString(R.string.com_weldedor_string_event_viewer), adapter).setOnItemClickListener { _, _, position, _ ->
            val placementId = (adapter.getItem(position) as ViewerEventUI).placementId
            launchScreen(EventViewerDetailActivity::class.java) { putExtra(EventViewerDetailActivity.PLACEMENT_ID, placementId) }
        }
        // Reads from the app-wide store AppContainer.viewerEvents, the same store the detail
        // screen reads.
        viewModel = EventViewerViewModel(GetLatestEvents(AppContainer.viewerEvents))
        // Each emission replaces all of the adapter's rows.
        mainScope.launch { viewModel.latestEvents.collect { adapter.rows = it } }
    }

    override fun onDestroy() {
        // The view model's work and this activity's collector are stopped separately, so both
        // calls are needed.
        viewModel.onCleared()
        mainScope.cancel()
        super.onDestroy()
    }
}
