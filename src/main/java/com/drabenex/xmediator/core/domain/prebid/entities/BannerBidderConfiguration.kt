/*
 * Input a client banner bidder adapter is created from: slot, consent settings and banner size.
 */
package com.drabenex.xmediator.core.domain.prebid.entities

import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot

data class BannerBidderConfiguration(
    val bidSlot: BidSlot,
    val consentConfiguration: ConsentConfiguration,
    val bannerSize: BannerSize,
)
