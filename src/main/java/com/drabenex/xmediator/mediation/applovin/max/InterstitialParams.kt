/*
 * Holds one bid interstitial as a single-field parameter object.
 */
package com.drabenex.xmediator.mediation.applovin.max

import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxBiddableInterstitial

internal data class InterstitialParams(
    val interstitial: MaxBiddableInterstitial
)
