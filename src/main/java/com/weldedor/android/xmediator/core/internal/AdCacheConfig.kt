/*
 * Pairs a cache entry with the ad type it caches.
 */
package com.weldedor.android.xmediator.core.internal

internal class AdCacheConfig(
    val cacheService: AdCacheEntry,
    val adCacheType: AdType2,
)
