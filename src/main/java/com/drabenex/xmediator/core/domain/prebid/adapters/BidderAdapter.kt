package com.drabenex.xmediator.core.domain.prebid.adapters

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse

/** Asks a client-side bidder for its bid on one slot. */
interface BidderAdapter {
    /**
     * One call yields one bid for the slot, or else the load error.
     */
    suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse>
}
