/*
 * Backs the debugging suite's main menu: on construction it copies the selected network from a
 * use-case flow into a state flow and, if the tools toggle is on, publishes whether any testing
 * tools exist. The UI reads both flows and calls onFinishTestClicked to clear the selection.
 * onCleared cancels the shared scope, which ends the collection and any pending work.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.main.presentation

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.ClearSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.action.GetAvailableTools
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class MainMenuViewModel(
    private val getSelectedNetworkUseCase: GetSelectedNetwork,
    private val getAvailableToolsUseCase: GetAvailableTools,
    private val clearSelectedNetworkUseCase: ClearSelectedNetwork,
    private val scope: CoroutineScope = CoroutineScope(CoroutineDispatchers().main)
) : MainMenuContract {

    /**
     * Holds null until the use-case flow first emits.
     */
    private val selectedNetworkState = MutableStateFlow<String?>(null)
    override val selectedNetwork: Flow<String?> = selectedNetworkState

    /**
     * Stays false when the toggle is off, which keeps the testing tools hidden.
     */
    private val showTestingToolsState = MutableStateFlow(false)
    override val showTestingTools: Flow<Boolean> = showTestingToolsState

    init {
        scope.launch {
            // This collection lasts until onCleared cancels the scope.
            getSelectedNetworkUseCase.executeAsFlow().collect { selectedNetwork ->
                selectedNetworkState.value = selectedNetwork
            }
        }

        if (XMediatorToggles.isDebuggingSuiteToolsEnabled()) {
            scope.launch {
                // An empty tool list gives false.
                showTestingToolsState.value = getAvailableToolsUseCase.execute().isNotEmpty()
            }
        }
    }

    override fun onCleared() {
        // Once the scope is cancelled, later onFinishTestClicked calls launch nothing that runs.
        scope.cancel()
    }

    override fun onFinishTestClicked() {
        scope.launch {
            clearSelectedNetworkUseCase.execute()
            // Logged only after execute returns without throwing.
            XMediatorLogger.info(Category.debuggingSuite) { "Finish test clicked" }
        }
    }
}
