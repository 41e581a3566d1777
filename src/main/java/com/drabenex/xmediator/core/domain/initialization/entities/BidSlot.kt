package com.drabenex.xmediator.core.domain.initialization.entities

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/** One slot a client bidder is asked to bid on. */
data class BidSlot(
    val adType: AdType,
    val bidID: String,
    val bidType: BidType?,
    val partners: List<BidPartner>? = null,
    val instanceId: String? = null,
)
