package com.drabenex.xmediator.core.domain.prebid.adapters

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/** A network the ad server bids for; one adapter per ad type. */
interface ServerBidderNetwork {
    /**
     * These are plain functions, unlike the client bidder calls, so creating the adapter cannot
     * suspend.
     */
    fun createVideoServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter>

    fun createInterstitialServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter>

    fun createBannerServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter>
}
