/*
 * Loads a rewarded ad through MaxRewarded and turns its load callbacks into a suspending bid
 * result. A successful bid is also stored, so getLoadInfo can later report its creative id and
 * network. Until bids has succeeded, getLoadInfo returns an empty AdapterLoadInfo.
 */
package com.drabenex.xmediator.mediation.applovin.max.bidder

import com.applovin.mediation.MaxAd
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.map
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.applovin.max.MaxRewarded
import com.drabenex.xmediator.mediation.applovin.max.toBidSuccess
import kotlin.coroutines.coroutineContext

internal class MaxBiddableRewarded(val maxRewarded: MaxRewarded) : MaxBiddableAd {
    /**
     * Null until a load succeeds. Only success callbacks write it, so a later failed load keeps
     * the earlier bid.
     */
    private var bidSuccess: MaxBidSuccess? = null

    /**
     * Suspends until one of the two listener callbacks resumes the continuation.
     */
    override suspend fun bids(): Either<AdapterLoadError, MaxBidSuccess> = wrapCallback(coroutineContext) { safeContinuation ->
        maxRewarded.loadAd(object : MaxRewarded.Listener {
            override fun onLoadSuccess(ad: MaxAd) {
                val bidResult = ad.toBidSuccess()
                // Keeps the winning bid so getLoadInfo can report it later
                bidResult.map { bidSuccess = it }
                safeContinuation.resume(bidResult)
            }

            override fun onLoadError(error: AdapterLoadError) {
                // The error goes back as the left side of Either and leaves bidSuccess as it was.
                safeContinuation.resume(error(error))
            }
        })
    }

    /**
     * Reads whatever bid was stored last, or falls back to a default AdapterLoadInfo.
     */
    fun getLoadInfo(): AdapterLoadInfo = bidSuccess?.run {
        AdapterLoadInfo(
            creativeId = creativeId,
            subNetwork = networkName,
        )
    } ?: AdapterLoadInfo()
}
