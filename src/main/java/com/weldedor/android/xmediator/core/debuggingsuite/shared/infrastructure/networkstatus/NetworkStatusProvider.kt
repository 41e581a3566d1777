package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.internal.BidRequest

/**
 * Statuses of adapters that the init answer's partners don't name themselves (networks reached
 * through another mediation).
 */
internal interface NetworkStatusProvider {
    /**
     * Takes the same partners and returns statuses for adapters that the partners do not name.
     */
    suspend fun provideFor(requests: List<BidRequest>): List<NetworkStatus>
}
