/*
 * Holds one partner's bidding setup: id, name, adapter class name, parameters, optional bid slots
 * per key, init timeout, early-init flag and mode.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot

internal data class BidRequest(
    val id: String,
    val name: String,
    val classname: String,
    val params: Map<String, Any?>,
    val bidConfig: Map<String, List<BidSlot>>?,
    val initTimeout: Long,
    val earlyInit: Boolean,
    val mode: BiddingMode,
)
