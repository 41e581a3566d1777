/*
 * Holds the price, network and creative of a successful MAX bid.
 */
package com.drabenex.xmediator.mediation.applovin.max.bidder

data class MaxBidSuccess(
    val ecpm: Float,
    val networkName: String,
    val creativeId: String?
)
