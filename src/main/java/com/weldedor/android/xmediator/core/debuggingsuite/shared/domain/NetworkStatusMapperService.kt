/*
 * Maps the init answer's bid requests to a list of network statuses in a single suspending call.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

import com.weldedor.android.xmediator.core.internal.BidRequest

internal interface NetworkStatusMapperService {
    suspend fun toNetworksStatus(requests: List<BidRequest>): List<NetworkStatus>
}
