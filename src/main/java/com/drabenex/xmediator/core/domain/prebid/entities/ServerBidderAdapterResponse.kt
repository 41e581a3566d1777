/*
 * Holds the params a server bidder adapter hands the ad server.
 */
package com.drabenex.xmediator.core.domain.prebid.entities

data class ServerBidderAdapterResponse(val serverParams: Map<String, Any>)
