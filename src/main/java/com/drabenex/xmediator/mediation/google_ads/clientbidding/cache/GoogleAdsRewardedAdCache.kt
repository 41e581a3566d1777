/*
 * Process-wide cache of rewarded bid responses keyed by placement, delegating every call to one
 * DefaultGoogleAdsCache.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.cache

import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse

internal object GoogleAdsRewardedAdCache : GoogleAdsCache<BidderAdapterResponse> by DefaultGoogleAdsCache()
