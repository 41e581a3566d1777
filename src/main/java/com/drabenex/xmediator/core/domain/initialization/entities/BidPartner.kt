package com.drabenex.xmediator.core.domain.initialization.entities

/**
 * A partner that bids through a slot.
 */
data class BidPartner(val name: String)
