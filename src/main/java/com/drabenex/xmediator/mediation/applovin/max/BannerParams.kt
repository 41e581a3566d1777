/*
 * Holds the bid banner that MaxBannerAdapter is built from.
 */
package com.drabenex.xmediator.mediation.applovin.max

import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxBiddableBanner

internal data class BannerParams(
    val banner: MaxBiddableBanner
)
