/*
 * Bundles a bid request, a server bidder network and an init time into one value. Two wrappers are
 * equal only when all three fields compare equal through their own equals. The hash combines the
 * same three fields in the same order with a multiplier of 31, so equal wrappers give equal
 * hashes.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork

internal class ServerBidWrapper(
    val partner: BidRequest,
    val serverBidderNetwork: ServerBidderNetwork,
    val initTime: Long,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerBidWrapper) return false

        if (partner != other.partner) return false
        if (serverBidderNetwork != other.serverBidderNetwork) return false
        // The init time must match exactly, so the same partner and network with different init
        // times give two distinct wrappers.
        if (initTime != other.initTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = partner.hashCode()
        result = 31 * result + serverBidderNetwork.hashCode()
        result = 31 * result + initTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "ServerBidWrapper(partner=$partner, serverBidderNetwork=$serverBidderNetwork, initTime=$initTime)"
    }
}
