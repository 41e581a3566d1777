/*
 * Wraps the biddable rewarded ad that a rewarded load works with.
 */
package com.drabenex.xmediator.mediation.applovin.max

import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxBiddableRewarded

internal data class RewardedParams(
    val rewarded: MaxBiddableRewarded

)
