/*
 * Builds a debug line for a successful prebid bidder response only when invoked, naming the
 * adapter uuid, the bidder id and name, and the server params.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.entities.ServerBidderAdapterResponse

internal class PrebidResponseDebugLog(
    val adapter: MediationBidder,
    val bidder: BidRequest,
    val result: Either<AdapterLoadError, ServerBidderAdapterResponse>
) : () -> String {

    override fun invoke(): String {
        // Precondition: result must be Either.Success, or this cast throws ClassCastException.
        val config = (result as Either.Success).value
        return "(${adapter.uuid}) (pid:${bidder.id}) ${bidder.name}: Success with params: ${config.serverParams}"
    }
}
