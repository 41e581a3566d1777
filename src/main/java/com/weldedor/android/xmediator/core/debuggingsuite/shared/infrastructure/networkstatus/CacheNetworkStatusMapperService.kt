/*
 * Wraps another NetworkStatusMapperService and caches, for the last request list only, its
 * statuses joined with those of every NetworkStatusProvider. On the io dispatcher,
 * toNetworksStatus returns the stored list when the requests match the saved ones in any order.
 * Otherwise it queries the providers, then the wrapped mapper, and stores both the result and the
 * requests. The two private fields carry that cache from one call to the next without any locking.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusMapperService
import com.weldedor.android.xmediator.core.internal.BidRequest
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import kotlinx.coroutines.withContext

internal class CacheNetworkStatusMapperService(
    private val networkStatusMapperService: NetworkStatusMapperService,
    private val networkStatusProviders: List<NetworkStatusProvider>,
    private val coroutineDispatchers: CoroutineDispatchers,
) : NetworkStatusMapperService {
    /**
     * Both fields start empty, so an empty request list on the first call counts as saved and
     * returns an empty list without mapping anything.
     */
    private var _savedFor: List<BidRequest> = emptyList()
    private var _savedNetworksStatus: List<NetworkStatus> = emptyList()

    override suspend fun toNetworksStatus(requests: List<BidRequest>): List<NetworkStatus> =
        withContext(coroutineDispatchers.io) {
            if (areSaved(requests)) {
                return@withContext _savedNetworksStatus
            }
            val networkStatusOfUnmappedAdapters = networkStatusProviders.map {
                it.provideFor(requests)
            }
                .flatten()
            val networksStatus = networkStatusMapperService.toNetworksStatus(requests)
            // Mapped statuses come first and provider statuses follow; the saved list is replaced
            // as a whole rather than merged.
            _savedNetworksStatus = networksStatus + networkStatusOfUnmappedAdapters
            _savedFor = requests
            _savedNetworksStatus
        }

    // Same requests in any order count as already saved
    private fun areSaved(requests: List<BidRequest>): Boolean {
        // Compares as multisets using BidRequest equality: each saved request removes one equal
        // element. With saved [a,a,b] and new [a,b,b], the second a is not found and the result is
        // false.
        if (_savedFor.size == requests.size) {
            val mutableRequests = requests.toMutableList()
            _savedFor.forEach {
                val wasRemoved = mutableRequests.remove(it)
                if (!wasRemoved) {
                    return false
                }
            }
            return true
        }
        return false
    }
}
