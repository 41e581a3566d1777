/*
 * Lazily formats a skipped-next-attempt log line. Placements are read from the provider when the
 * lambda runs, not when it is created.
 */
package com.weldedor.android.xmediator.core.internal

@Suppress("FunctionName")
internal fun NextAttemptSkippedLogMessage(
    manager: PlacementProvider,
    cacheEntries: List<PrioritizedCacheEntry.CacheLoadResult>,
): () -> String {
    return {
        "next attempt not necessary - current { cache_size: ${cacheEntries.size}, placements: ${manager.placements.values} }"
    }
}
