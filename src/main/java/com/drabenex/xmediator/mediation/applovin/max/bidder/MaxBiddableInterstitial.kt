package com.drabenex.xmediator.mediation.applovin.max.bidder

import com.applovin.mediation.MaxAd
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.map
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.applovin.max.MaxInterstitial
import com.drabenex.xmediator.mediation.applovin.max.toBidSuccess
import kotlin.coroutines.coroutineContext

/**
 * Tracks only this interstitial's own last priced load.
 */
internal class MaxBiddableInterstitial(val maxInterstitial: MaxInterstitial) : MaxBiddableAd {
    internal var bidSuccess: MaxBidSuccess? = null

    /**
     * Builds load info from the last stored bid, so it matches the bid most recently returned as a
     * success.
     */
    val loadInfo: AdapterLoadInfo
        get() = when (val bidSuccess = bidSuccess) {
            null -> AdapterLoadInfo()
            else -> AdapterLoadInfo(bidSuccess.creativeId, subNetwork = bidSuccess.networkName)
        }

    /**
     * Suspends until the interstitial listener resumes the caller with either a priced bid or the
     * load error.
     */
    override suspend fun bids(): Either<AdapterLoadError, MaxBidSuccess> = wrapCallback(coroutineContext) { continuation ->
        maxInterstitial.loadAd(object : MaxInterstitial.Listener {
            override fun onLoadSuccess(ad: MaxAd) {
                val result = ad.toBidSuccess()
                // Stores the bid before resuming, so load info read after bids returns already
                // shows it.
                result.map {
                    this@MaxBiddableInterstitial.bidSuccess = it
                }
                continuation.resume(result)
            }

            override fun onLoadError(error: AdapterLoadError) {
                // A load failure leaves any earlier stored bid in place.
                continuation.resume(error.error())
            }
        })
    }
}
