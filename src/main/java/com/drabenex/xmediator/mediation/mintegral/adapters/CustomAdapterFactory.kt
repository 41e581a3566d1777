/*
 * Chooses which of four Mintegral fullscreen adapters serves a load, from two facts: whether the
 * load params carry a bid token and whether the ad is rewarded. Each call returns a new adapter.
 */
package com.drabenex.xmediator.mediation.mintegral.adapters

import com.drabenex.xmediator.mediation.mintegral.MintegralLoadParams
import com.drabenex.xmediator.mediation.mintegral.adapters.bidder.InterstitialBidderCustomAdapter
import com.drabenex.xmediator.mediation.mintegral.adapters.bidder.RewardedBidderCustomAdapter
import com.drabenex.xmediator.mediation.mintegral.adapters.mediation.InterstitialMediationCustomAdapter
import com.drabenex.xmediator.mediation.mintegral.adapters.mediation.RewardedMediationCustomAdapter
import com.drabenex.xmediator.mediation.mintegral.domain.FullScreenCustomAdapter

/** An instance with a bid token loads through the bidder adapters, one without through the waterfall (mediation) ones. */
internal class CustomAdapterFactory {
    fun create(loadParams: MintegralLoadParams, isRewarded: Boolean): FullScreenCustomAdapter =
        when {
            loadParams.bidToken != null && isRewarded -> RewardedBidderCustomAdapter()
            loadParams.bidToken != null -> InterstitialBidderCustomAdapter()
            isRewarded -> RewardedMediationCustomAdapter()
            else -> InterstitialMediationCustomAdapter()
        }
}
