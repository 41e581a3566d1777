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
    /**
     * Missing placement lists become empty lists, and a missing retry section becomes
     * RetryConfig(3000L, 4, 2).
     */
    internal fun toAdTypeConfig(adCacheType: AdCacheType) =
        PlacementCacheConfig(
            eagerPlacement = eagerPlacements?.map {
                CachePlacement(
                    it.id,
                    it.singleLoad ?: false,
                    it.fillOnClose ?: it.singleLoad ?: false,
                )
            } ?: emptyList(),
            lazyPlacements = lazyPlacements?.map {
                CachePlacement(
                    it.id,
                    it.singleLoad ?: false,
                    it.fillOnClose ?: it.singleLoad ?: false,
                )
            } ?: emptyList(),
            cacheConfig = CacheConfig(minCache, maxCache),
            retryConfig = retryDTO?.toRetryConfig() ?: RetryConfig(3000L, 4, 2),
            concurrencyConfig = ConcurrencyConfig(parallelism),
            adType = adCacheType,
        )
}
