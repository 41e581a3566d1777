/*
 * Turns initialization status updates into lists of testable networks. Each status is mapped to a
 * list and forwarded to the wrapped collector, one list per status.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.InitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus

import kotlinx.coroutines.flow.FlowCollector

internal class GetTestableNetworksMapCollector(
    private val collector: FlowCollector<List<NetworkStatus.Successful>>,
    private val networks: GetTestableNetworks,
) : FlowCollector<InitializationStatus> {
    override suspend fun emit(it: InitializationStatus) {
        val values = when (it) {
            InitializationStatus.Failed,
            InitializationStatus.Initializing,
            InitializationStatus.NotInitialized,
            -> {
                // Any status other than Success forwards an empty list rather than skipping the
                // emission.
                emptyList()
            }

            InitializationStatus.Success -> {
                // Only Successful statuses are kept, sorted by name; for example, [C ok, A failed,
                // B ok] becomes [B, C].
                networks.networkStatusService.getNetworksStatus()
                    .filterIsInstance<NetworkStatus.Successful>()
                    .sortedBy { network -> network.name }
            }
        }
        collector.emit(values)
    }
}
