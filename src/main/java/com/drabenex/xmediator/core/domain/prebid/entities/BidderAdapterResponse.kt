package com.drabenex.xmediator.core.domain.prebid.entities

import com.drabenex.xmediator.core.domain.initialization.entities.BidType

/**
 * A client bid: its eCPM, the params kept on the device for the load (e.g. the loaded ad), the
 * params sent to the server and the name the bid is tracked under.
 */
data class BidderAdapterResponse(
    val ecpm: Float,
    val localParams: Map<String, Any>,
    val serverParams: Map<String, Any> = emptyMap(),
    val bidType: BidType?,
    val trackName: String? = null,
)
