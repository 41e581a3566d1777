/*
 * Lets callers get a price from any MAX ad format through one suspending call.
 */
package com.drabenex.xmediator.mediation.applovin.max.bidder

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

interface MaxBiddableAd {
    suspend fun bids(): Either<AdapterLoadError, MaxBidSuccess>
}
