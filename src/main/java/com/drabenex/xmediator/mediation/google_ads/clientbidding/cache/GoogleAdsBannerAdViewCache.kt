/*
 * Process-wide cache of CachedBanner entries keyed by placement, delegating to
 * DefaultGoogleAdsCache.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.cache

internal object GoogleAdsBannerAdViewCache : GoogleAdsCache<CachedBanner> by DefaultGoogleAdsCache()
