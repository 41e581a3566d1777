/*
 * Builds a per-session stats snapshot of how many entries each of five ad-type caches holds,
 * fetching each cache from the registry through getOrCreateCache and wrapping the resulting map in
 * AdRepositoryReport inside SessionScope.
 */
package com.weldedor.android.xmediator.core.internal

internal class AdCacheStatsCollector(
    private val adCacheServiceFactory: AdCacheRegistry,
) {

    private fun MutableMap<String, CacheStatus>.putCacheSize(adType: AdType2) {
        val bufferSize = adCacheServiceFactory.getOrCreateCache(adType).size()
        // Empty caches are left out, so with interstitial size 2 and rewarded 0 the map holds only
        // the interstitial key.
        if (bufferSize > 0) {
            this[adType.toString()] = CacheStatus(bufferSize)
        }
    }

    fun buildStats(): SessionScope {
        val cacheSizeStats = buildMap {
            putCacheSize(AdType2.interstitialType)
            putCacheSize(AdType2.rewardedType)
            putCacheSize(AdType2.phoneType)
            putCacheSize(AdType2.tabletType)
            putCacheSize(AdType2.mrecType)
        }

        return SessionScope(AdRepositoryReport(cacheSizeStats))
    }
}
