/*
 * Bundles the per-placement cache configs with optional parallelism and cache report settings.
 */
package com.weldedor.android.xmediator.core.internal

internal data class AdRepositoryConfig(
    val adTypeConfigs: List<PlacementCacheConfig>,
    val parallelism: Int?,
    val cacheReportConfig: CacheReportConfig?,
)
