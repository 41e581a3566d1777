/*
 * Decides whether the network the user chose earlier can still be used. A stored name counts only
 * if the network status service reports a Successful status with exactly that name. execute gives
 * a one-shot answer, while executeAsFlow re-evaluates whenever the initialization status or the
 * stored name changes.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.InitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class GetSelectedNetwork(
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    private val selectedNetworkRepository: SelectedNetworkRepository,
    private val networkStatusService: NetworkStatusService,
) {

    suspend fun execute(): String? {
        // With no stored name it returns null right away and never queries network statuses.
        val previouslySelectedNetwork = selectedNetworkRepository.readNetworkName() ?: return null
        // A stored network that is missing or not Successful yields null; for example, stored "A"
        // with statuses [A failed, B successful] returns null.
        return networkStatusService.getNetworksStatus()
            .filterIsInstance<NetworkStatus.Successful>()
            .find { network ->
                network.name == previouslySelectedNetwork
            }?.name
    }

    /**
     * Until initialization reaches Success, the flow emits null for each status it receives.
     */
    suspend fun executeAsFlow(): Flow<String?> = flow {
        debuggingSuiteRepository.initializationStatus.collect { initStatus ->
            when (initStatus) {
                InitializationStatus.Failed,
                InitializationStatus.Initializing,
                InitializationStatus.NotInitialized,
                -> {
                    emit(null)
                }

                InitializationStatus.Success -> {
                    // This collect is nested, so while the stored-name flow keeps running, later
                    // initialization statuses are not handled until it completes.
                    selectedNetworkRepository.readNetworkNameAsFlow()
                        .collect { previouslySelectedNetworkName ->
                            val testableNetwork = networkStatusService.getNetworksStatus()
                                .filterIsInstance<NetworkStatus.Successful>()
                                .find { network ->
                                    network.name == previouslySelectedNetworkName
                                }?.name
                            emit(testableNetwork)
                        }
                }
            }
        }
    }
}
