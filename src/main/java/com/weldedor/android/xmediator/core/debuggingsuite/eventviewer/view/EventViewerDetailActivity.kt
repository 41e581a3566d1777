/*
 * Shows one placement's history, named by the PLACEMENT_ID extra. The list mixes header rows and
 * history rows, told apart by class, and is fed from EventViewerDetailViewModel's events. The
 * share button asks the view model for share info, and each shareInfo emission opens the system
 * chooser with that text. onDestroy clears the view model and cancels the scope that runs both
 * collectors.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.GetPlacementDetails
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.EventDetailHeaderUI
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.EventDetailHistoryUI
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.EventViewerDetailViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.adapter.EventDetailHeaderView
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.adapter.ViewerEventDetailView
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.RowsAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.setUpListScreen
import com.weldedor.android.xmediator.core.internal.AppContainer
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * One placement's history: each ad with its events and the instances each load tried; it can be shared.
 */
class EventViewerDetailActivity : Activity() {
    private lateinit var viewModel: EventViewerDetailViewModel
    private val mainScope = CoroutineScope(CoroutineDispatchers().main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty id, so the screen then shows and queries an empty
        // placement id.
        val placementId = intent.getStringExtra(PLACEMENT_ID).orEmpty()
        val adapter = RowsAdapter { row ->
            when (row) {
                is EventDetailHeaderUI -> EventDetailHeaderView(this).apply { show(row) }
                else -> ViewerEventDetailView(this).apply { show(row as EventDetailHistoryUI) }
            }
        }
        // The placement id also serves as the screen's title.
        setUpListScreen(placementId, adapter)
        viewModel = EventViewerDetailViewModel(placementId, GetPlacementDetails(AppContainer.viewerEvents))
        // findViewById searches the layout that setUpListScreen installed, so this lookup must
        // come after that call.
        findViewById<View>(R.id.share).apply {
            visibility = View.VISIBLE
            setOnClickListener { viewModel.onShareClicked() }
        }
        mainScope.launch { viewModel.events.collect { adapter.rows = it.events } }
        // collect never returns while the scope is active, so each flow needs its own launch.
        mainScope.launch {
            viewModel.shareInfo.collect {
                // ACTION_SEND with text/plain offers the text to any app that accepts plain text.
                // The chooser is titled with the placement id.
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, it.text)
                startActivity(Intent.createChooser(send, placementId))
            }
        }
    }

    override fun onDestroy() {
        viewModel.onCleared()
        mainScope.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * The extra's key; the launching screen and this one must both use this constant.
         */
        const val PLACEMENT_ID = "placement_id"
    }
}
