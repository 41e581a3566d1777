/*
 * Builds a cold flow of testable networks from the SDK's initialization status. Each collection
 * starts collecting initializationStatus and hands every status to
 * GetTestableNetworksMapCollector, together with this flow's own collector and this action.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The networks whose adapters are present, by name, once the SDK is initialized. */
internal class GetTestableNetworks(
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    val networkStatusService: NetworkStatusService,
) {
    /**
     * The flow builder only allows emits from the coroutine that collects, so the collector must
     * emit inside this collect call. networkStatusService is public and reaches the collector
     * through this instance.
     */
    fun execute(): Flow<List<NetworkStatus.Successful>> =
        flow { debuggingSuiteRepository.initializationStatus.collect(GetTestableNetworksMapCollector(this, this@GetTestableNetworks)) }
}
