package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork

/**
 * Auxiliary data class to hold a list of BidSlots and their corresponding BidRequest.
 */
internal data class ClientBidSlotWrapper(
    val bidSlot: List<BidSlot>,
    val partner: BidRequest,
    val bidderNetwork: ClientBidderNetwork,
    val initTime: Long
)
