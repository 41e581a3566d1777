/*
 * Loads the partner list from the network repository and maps it to network statuses.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkRepository
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import kotlinx.coroutines.withContext

internal class NetworkStatusService(
    private val networkRepository: NetworkRepository,
    private val networkStatusMapperService: NetworkStatusMapperService,
    private val coroutineDispatchers: CoroutineDispatchers,
) {
    suspend fun getNetworksStatus(): List<NetworkStatus> =
        withContext(coroutineDispatchers.io) {
            val partners = networkRepository.getPartners()
            networkStatusMapperService.toNetworksStatus(partners)
        }
}
