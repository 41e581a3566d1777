/*
 * The debugging suite's entry screen. It wires each menu row to its screen and builds a
 * MainMenuViewModel from AppContainer's services. It then mirrors two flows onto the views: the
 * selected network drives the label and the finish-test button, and showTestingTools drives the
 * testing-tools row. Both collections run in a main-thread scope. onDestroy clears the view model
 * and then cancels that scope.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.main.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.view.EventViewerActivity
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.ClearSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.view.InAppTestingActivity
import com.weldedor.android.xmediator.core.debuggingsuite.main.presentation.MainMenuContract
import com.weldedor.android.xmediator.core.debuggingsuite.main.presentation.MainMenuViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.main.view.widget.X3MToolbar
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.view.PrivacySettingsActivity
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.launchScreen
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.action.GetAvailableTools
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.view.TestingToolsActivity
import com.weldedor.android.xmediator.core.internal.AppContainer
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The debugging suite's first screen: the network under in-app testing, and the way to each tool.
 */
class MainMenuActivity : Activity() {
    /**
     * Assigned in onCreate, before any listener or collector can reach it.
     */
    private lateinit var viewModel: MainMenuContract
    /**
     * Cancelled in onDestroy, which ends both flow collections.
     */
    private val mainScope = CoroutineScope(CoroutineDispatchers().main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById call below, or every lookup fails.
        setContentView(R.layout.com_weldedor_layout_activity_main_menu)
        findViewById<X3MToolbar>(R.id.toolbar).setNavigationAction { finish() }
        // Each activity instance gets its own view model and actions. Only the repositories and
        // services from AppContainer are shared.
        viewModel = MainMenuViewModel(
            AppContainer.getSelectedNetwork,
            GetAvailableTools(AppContainer.testingToolsService),
            ClearSelectedNetwork(AppContainer.selectedNetworkRepository),
        )
        val selectedNetwork = findViewById<TextView>(R.id.selectedNetwork)
        val finishTest = findViewById<View>(R.id.finishTest)
        val testingTools = findViewById<View>(R.id.testingTools)
        // The button only asks the view model to finish the test. Hiding the label and button is
        // left to the selectedNetwork collector below, once the stored value changes.
        finishTest.setOnClickListener { viewModel.onFinishTestClicked() }
        findViewById<View>(R.id.eventViewer).setOnClickListener { launchScreen(EventViewerActivity::class.java) }
        findViewById<View>(R.id.privacySettings).setOnClickListener { PrivacySettingsActivity.launch(this) }
        findViewById<View>(R.id.inAppTesting).setOnClickListener { launchScreen(InAppTestingActivity::class.java) }
        testingTools.setOnClickListener { launchScreen(TestingToolsActivity::class.java) }
        // A non-null name, such as "Foo", fills the string resource's placeholder and shows both
        // views. Null blanks the text and hides both.
        mainScope.launch {
            viewModel.selectedNetwork.collect { network ->
                selectedNetwork.text = network?.let { getString(R.string.com_weldedor_string_selected_network, it) }
                selectedNetwork.isVisible = network != null
                finishTest.isVisible = network != null
            }
        }
        // Runs beside the selectedNetwork collector in the same scope, so neither one waits for
        // the other.
        mainScope.launch { viewModel.showTestingTools.collect { testingTools.isVisible = it } }
    }

    override fun onDestroy() {
        // The view model is cleared first, then the scope is cancelled.
        viewModel.onCleared()
        mainScope.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * launchScreen adds FLAG_ACTIVITY_NEW_TASK when context is not an Activity, so an
         * application context can open the menu too.
         */
        fun launch(context: Context) = context.launchScreen(MainMenuActivity::class.java)
    }
}
