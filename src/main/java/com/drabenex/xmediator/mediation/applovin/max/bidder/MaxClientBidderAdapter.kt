/*
 * Presents a MaxBiddableAd as a client-side bidder. It asks the ad for a bid and repackages a
 * success as a BidderAdapterResponse. That response carries the ad object itself in its local
 * params. Bid errors pass through unchanged.
 */
package com.drabenex.xmediator.mediation.applovin.max.bidder

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.flatMap
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse

internal class MaxClientBidderAdapter(
    private val ad: MaxBiddableAd,
    private val bidSlot: BidSlot,
) : BidderAdapter {

    /**
     * flatMap calls success only on a right value, so an AdapterLoadError is returned without
     * change.
     */
    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> = ad.bids()
        .flatMap(::success)

    /**
     * The ecpm comes from the bid and the bid type from the slot. The network name fills both the
     * winner key and trackName.
     */
    private fun success(maxBidSuccess: MaxBidSuccess): Either<AdapterLoadError, BidderAdapterResponse> = success(
        BidderAdapterResponse(
            ecpm = maxBidSuccess.ecpm,
            localParams = mapOf(
                "cached_ad" to ad,
            ),
            serverParams = mapOf(
                WINNER_PARTNER_ID_KEY to maxBidSuccess.networkName,
            ),
            bidType = bidSlot.bidType,
            trackName = maxBidSuccess.networkName
        )
    )
}
