/*
 * Input for a client interstitial or video bidder: slot plus consent settings.
 */
package com.drabenex.xmediator.core.domain.prebid.entities

import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot

data class BidderConfiguration(
    val bidSlot: BidSlot,
    val consentConfiguration: ConsentConfiguration,
)
