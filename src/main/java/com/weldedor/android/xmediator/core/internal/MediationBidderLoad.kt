/*
 * Loads a bidder for the request and asks it for a server bid. If no bidder is loaded (null), it
 * returns an invalid-classname load error, keyed by the request's id and name, with zero duration.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadErrorMapper

internal suspend fun MediationBidder.loadAndRequestServerBid(bidRequest: BidRequest): TimedLoadResult =
    loadBidder(bidRequest)?.let { requestServerBid(it) }
        ?: TimedLoadResult(
            LoadKey(bidRequest.id, bidRequest.name),
            error(AdapterLoadErrorMapper.map(AdapterLoadError.InvalidClassname)),
            Duration.ZERO
        )
