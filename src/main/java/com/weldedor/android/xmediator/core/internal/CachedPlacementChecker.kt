package com.weldedor.android.xmediator.core.internal

internal class CachedPlacementChecker(
    private val sessionParamsRepository: AdConfigRepository,
    private val adCacheType: AdType2
) : PlacementCacheChecker {

    /**
     * Ad types are compared by their toString values, not by equality.
     */
    override fun isCached(placementId: String): Boolean {
        val adCacheTypeConfig = sessionParamsRepository.sessionParams()
        val placementCacheConfig = adCacheTypeConfig.adTypeConfigs.firstOrNull {
            it.adCacheType.toString() == adCacheType.toString()
        } ?: PlacementCacheConfig(
            eagerPlacements = emptyList(),
            lazyPlacements = emptyList(),
            cacheConfig = CacheConfig(
                cacheSize = 2,
                cacheThreshold = 4
            ),
            retryConfig = RetryConfig(3000L, 4, 2),
            concurrencyConfig = ConcurrencyConfig(2),
            adCacheType = adCacheType
        )

        // A match requires equality with a CachedPlacement whose two flags are false, so a
        // placement listed with either flag set is not reported as cached.
        return (placementCacheConfig.eagerPlacements + placementCacheConfig.lazyPlacements)
            .contains(CachedPlacement(placementId, false, false))
    }
}
