/*
 * Lazily builds a log message describing the current fill state: how many cache load results there
 * are, and the provider's placement values.
 */
package com.weldedor.android.xmediator.core.internal

internal class FillRequest(
    private val placementProvider: PlacementProvider,
    private val cacheLoadResults: List<PrioritizedCacheEntry.CacheLoadResult>
) : () -> String {
    override fun invoke(): String {
        val placements = placementProvider.placements.values
        return "current { cache_size: ${cacheLoadResults.size}, placements: $placements }"
    }
}
