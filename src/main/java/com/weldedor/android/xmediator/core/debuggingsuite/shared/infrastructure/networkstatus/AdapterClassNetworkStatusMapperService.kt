package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusMapperService
import com.weldedor.android.xmediator.core.internal.BidRequest

/**
 * A partner is Successful when its adapter class is in the app, else MissingAdapter. The adapter
 * contract reports no versions, so both read "Unknown", as in the other providers.
 */
internal class AdapterClassNetworkStatusMapperService : NetworkStatusMapperService {
    override suspend fun toNetworksStatus(requests: List<BidRequest>): List<NetworkStatus> = requests.map {
        try {
            Class.forName(it.classname)
            NetworkStatus.Successful(it.name, it.classname, UNKNOWN, UNKNOWN)
        } catch (e: ClassNotFoundException) {
            NetworkStatus.MissingAdapter(it.name, it.classname)
        }
    }

    private companion object {
        const val UNKNOWN = "Unknown"
    }
}
