/*
 * Groups the caching settings for one ad type: placements split into eager and lazy lists, plus
 * cache, retry and concurrency configs. The Factory companion builds a default instance that has
 * no placements. equals and hashCode compare all six fields by value.
 */
package com.weldedor.android.xmediator.core.internal

internal class PlacementCacheConfig(
    val eagerPlacements: List<Placement3>,
    val lazyPlacements: List<Placement3>,
    val cacheConfiguration: CacheConfig,
    val retry: RetryConfig,
    val concurrency: ConcurrencyConfig,
    val adCacheType: AdType2
) {

    companion object Factory {
        /**
         * Only the ad type varies. The defaults have empty placement lists, CacheConfig(0, 0),
         * RetryConfig(1000L, 2, 2) and ConcurrencyConfig(0), which a caller can use when no
         * configuration is available.
         */
        fun createDefault(
            adCacheType: AdType2
        ): PlacementCacheConfig {
            return PlacementCacheConfig(
                eagerPlacements = emptyList(),
                lazyPlacements = emptyList(),
                cacheConfiguration = CacheConfig(0, 0),
                retry = RetryConfig(1000L, 2, 2),
                concurrency = ConcurrencyConfig(0),
                adCacheType = adCacheType
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlacementCacheConfig) return false
        // List equality depends on order, so the same placements listed in a different order make
        // two configs unequal.
        if (eagerPlacements != other.eagerPlacements) return false
        if (lazyPlacements != other.lazyPlacements) return false
        if (cacheConfiguration != other.cacheConfiguration) return false
        if (retry != other.retry) return false
        if (concurrency != other.concurrency) return false
        if (adCacheType != other.adCacheType) return false
        return true
    }

    /**
     * Hashes the same six fields that equals compares, in the same order, so equal configs always
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = eagerPlacements.hashCode()
        result = 31 * result + lazyPlacements.hashCode()
        result = 31 * result + cacheConfiguration.hashCode()
        result = 31 * result + retry.hashCode()
        result = 31 * result + concurrency.hashCode()
        result = 31 * result + adCacheType.hashCode()
        return result
    }

    override fun toString(): String {
        // The nested configs print through their own toString without field labels, so the output
        // format depends on those classes.
        return ("ad_type=${adCacheType}, eagerPlacements=$eagerPlacements, lazyPlacements=$lazyPlacements, $cacheConfiguration, $retry, $concurrency)")
    }
}
