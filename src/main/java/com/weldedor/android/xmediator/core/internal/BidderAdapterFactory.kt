package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork

/** Has a client bidder network build its bidder adapter for one slot of the placement's ad type. */
internal interface BidderAdapterFactory {
    /**
     * Suspends. A failure comes back as an AdapterLoadError inside the Either rather than as the
     * declared result.
     */
    suspend fun createBidderAdapter(
        network: ClientBidderNetwork,
        slot: BidSlot,
        configuration: ConsentConfiguration,
    ): Either<AdapterLoadError, BidderAdapter>
}
