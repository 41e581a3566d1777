/*
 * Builds a log line listing each placement's cacheAdInfo, and only does so when invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class CachedPlacementsMessage(private val placements: List<PrioritizedCacheEntry.CacheLoadResult>) :
    () -> String {
    override fun invoke(): String {
        return "placements in cache " + placements.map { it.cacheAdInfo }
    }
}
