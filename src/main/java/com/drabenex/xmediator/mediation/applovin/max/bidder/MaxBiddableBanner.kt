/*
 * Runs a MAX banner load as a suspending bid and keeps the successful bid's details for later load
 * info. bids suspends until the listener fires, then returns the price as a success or the load
 * error. loadInfo reads whatever bids last stored.
 */
package com.drabenex.xmediator.mediation.applovin.max.bidder

import com.applovin.mediation.MaxAd
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.map
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.applovin.max.MaxBanner
import com.drabenex.xmediator.mediation.applovin.max.toBidSuccess
import kotlin.coroutines.coroutineContext

internal class MaxBiddableBanner(val maxBanner: MaxBanner) : MaxBiddableAd {
    /**
     * Stays null until a load succeeds with a nonzero price. A later failed load keeps the earlier
     * value.
     */
    internal var bidSuccess: MaxBidSuccess? = null

    val loadInfo: AdapterLoadInfo
        get() = when (val bidSuccess = bidSuccess) {
            // Before any successful bid, load info has no creative or sub-network.
            null -> AdapterLoadInfo()
            else -> AdapterLoadInfo(
                bidSuccess.creativeId,
                subNetwork = bidSuccess.networkName,
            )
        }

    override suspend fun bids(): Either<AdapterLoadError, MaxBidSuccess> = wrapCallback(coroutineContext) { continuation ->
        maxBanner.loadAd(object : MaxBanner.Listener {
            override fun onLoadSuccess(ad: MaxAd) {
                val result = ad.toBidSuccess()
                // Only a success is stored. A no-price error is returned without changing the
                // stored bid.
                result.map {
                    this@MaxBiddableBanner.bidSuccess = it
                }
                continuation.resume(result)
            }
            override fun onLoadError(error: AdapterLoadError) {
                continuation.resume(error.error())
            }
        })
    }
}
