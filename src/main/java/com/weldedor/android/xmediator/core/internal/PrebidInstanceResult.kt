package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot

/**
 * One client bidder's answer in a request's bids: its bid or the error, and how long it took.
 */
internal data class PrebidInstanceResult(
    val bid: ClientBidder,
    val result: Either<InstanceError, ClientBid>,
    val duration: Duration,
)

/** The client bidder (network id, the name it reports under) and the slot it bid on. */
internal data class ClientBidder(val network: String, val trackName: String, val slot: BidSlot)
