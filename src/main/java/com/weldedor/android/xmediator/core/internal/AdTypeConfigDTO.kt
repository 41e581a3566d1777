/*
 * Maps a Gson-parsed ad-type cache section (min/max cache size, eager and lazy placement lists,
 * parallelism, retry) into a PlacementCacheConfig tagged with the given ad type. Absent placement
 * lists become empty lists, and an absent retry section becomes RetryConfig(3000L, 4, 2).
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class AdTypeConfigDTO(
    @SerializedName("min")
    private val minCache: Int = 0,
    @SerializedName("max")
    private val maxCache: Int = 0,
    @SerializedName("eager_placements")
    private val eagerPlacements: List<PlacementDto>?,
    @SerializedName("lazy_placements")
    private val lazyPlacements: List<PlacementDto>?,
    @SerializedName("parallelism")
    private val parallelism: Int = 0,
    @SerializedName("retry")
    private val retryDTO: RetryDto?,
) {
    internal fun toAdTypeConfig(adCacheType: AdType2) =
        PlacementCacheConfig(
            eagerPlacements = eagerPlacements?.map {
                // An absent singleLoad means false, and an absent fillOnClose copies singleLoad.
                // For example, singleLoad=true with no fillOnClose gives fillOnClose=true.
                Placement3(
                    it.getId(),
                    it.getSingleLoad() ?: false,
                    it.getFillOnClose() ?: it.getSingleLoad() ?: false,
                )
            } ?: emptyList(),
            lazyPlacements = lazyPlacements?.map {
                // Lazy placements get the same defaulting as eager ones.
                Placement3(
                    it.getId(),
                    it.getSingleLoad() ?: false,
                    it.getFillOnClose() ?: it.getSingleLoad() ?: false,
                )
            } ?: emptyList(),
            cacheConfiguration = CacheConfig(minCache, maxCache),
            retry = retryDTO?.toRetryConfig() ?: RetryConfig(3000L, 4, 2),
            concurrency = ConcurrencyConfig(parallelism),
            adCacheType = adCacheType,
        )
}
