/*
 * Reports whether a placement id appears in the eager or lazy placement list of the session config
 * for this checker's ad type.
 */
package com.weldedor.android.xmediator.core.internal

internal class CachedPlacementChecker(
    private val sessionParamsRepository: AdConfigRepository,
    private val adCacheType: AdType2
) : PlacementCacheChecker {

    override fun isCached(placementId: String): Boolean {
        val adCacheTypeConfig = sessionParamsRepository.sessionParams()
        // The first config whose type has the same string form is used; if none matches, the
        // fallback has empty lists, so every id gives false.
        val placementCacheConfig = adCacheTypeConfig.adTypeConfigs.firstOrNull {
            it.adCacheType.toString() == adCacheType.toString()
        } ?: PlacementCacheConfig(
            eagerPlacements = emptyList(),
            lazyPlacements = emptyList(),
            cacheConfiguration = CacheConfig(2, 4),
            retry = RetryConfig(3000L, 4, 2),
            concurrency = ConcurrencyConfig(2),
            adCacheType = adCacheType
        )

        // Placements are equal by id, so the flags of the probe do not matter.
        return (placementCacheConfig.eagerPlacements + placementCacheConfig.lazyPlacements)
            .contains(Placement3(placementId, false, false))
    }
}
