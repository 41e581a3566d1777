/*
 * Lists the networks that GetTestableNetworks emits and saves the tapped network's name as the
 * selected one, then closes. One main-thread scope runs both the list collection and the save.
 * Cancelling it in onDestroy stops both with the screen.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.view

import android.app.Activity
import android.os.Bundle
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetTestableNetworks
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.RowsAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.setUpListScreen
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.textRow
import com.weldedor.android.xmediator.core.internal.AppContainer
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * In-app testing: the networks whose adapters are present, with their versions; the one picked is
 * the only network that later loads use, until the main menu's finish test.
 */
class InAppTestingActivity : Activity() {
    /**
     * Tied to this activity alone. After onDestroy cancels it, any later launch starts nothing.
     */
    private val mainScope = CoroutineScope(CoroutineDispatchers().main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The only rows ever set come from GetTestableNetworks, which yields
        // NetworkStatus.Successful, so the casts here and on click hold.
        val adapter = RowsAdapter { row ->
            val network = row as NetworkStatus.Successful
            textRow("${network.name}: SDK ${network.sdkVersion}, adapter ${network.adapterVersion}")
        }
        // The click listener goes on the ListView that setUpListScreen returns. position indexes
        // the adapter's current rows.
        setUpListScreen(getString(R.string.com_weldedor_string_in_app_testing), adapter).setOnItemClickListener { _, _, position, _ ->
            val network = adapter.getItem(position) as NetworkStatus.Successful
            // saveNetworkName suspends until the DataStore edit is written, so finish runs only
            // after the choice is stored. If the screen is destroyed first, the save can be
            // cancelled along with the scope.
            mainScope.launch {
                AppContainer.selectedNetworkRepository.saveNetworkName(network.name)
                finish()
            }
        }
        // Each emission replaces the whole row list. An empty list leaves an empty screen.
        mainScope.launch {
            GetTestableNetworks(AppContainer.debuggingSuiteRepository, AppContainer.networkStatusService).execute().collect { adapter.rows = it }
        }
    }

    override fun onDestroy() {
        // Cancelling first stops pending collectors and saves before the activity is torn down.
        mainScope.cancel()
        super.onDestroy()
    }
}
