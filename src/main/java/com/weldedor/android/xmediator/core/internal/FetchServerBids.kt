/*
 * Requests a server bid for every BidRequest at once and returns one TimedLoadResult per request,
 * in the order of the requests. Each request is bounded by the bidder's server-bidding timeout; a
 * request that runs out of time is not dropped but yields a Timeout error whose duration is the
 * full timeout.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadErrorMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withTimeoutOrNull

internal class FetchServerBids(
    private val requests: List<BidRequest>,
    private val loader: MediationBidder,
) {
    /**
     * As a CoroutineScope extension, the async children belong to the caller's scope, so it must
     * be called from inside one, for example within coroutineScope.
     */
    suspend fun CoroutineScope.fetchAll(): List<TimedLoadResult> {
        return requests.map { request ->
            async {
                // A null result here means the timeout elapsed before the bid arrived.
                withTimeoutOrNull(loader.configuration.serverBidding().timeout) {
                    loader.loadAndRequestServerBid(request)
                } ?: TimedLoadResult(
                    loadKey = LoadKey(request.id, request.name),
                    either = error(
                        AdapterLoadErrorMapper.map(AdapterLoadError.Timeout)
                    ),
                    duration = Duration2(loader.configuration.serverBidding().timeout),
                )
            }
        }.awaitAll()
    }
}
