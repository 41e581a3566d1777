package com.drabenex.xmediator.core.domain.prebid.adapters

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.entities.ServerBidderAdapterResponse

/** Gives the params (e.g. a buyer token) the ad server bids with for this network. */
interface ServerBidderAdapter {
    /**
     * This returns params only, with no eCPM, unlike a client BidderAdapter.
     */
    suspend fun getServerParams(): Either<AdapterLoadError, ServerBidderAdapterResponse>
}
