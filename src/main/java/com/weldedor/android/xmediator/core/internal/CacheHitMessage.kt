/*
 * Builds a cache-hit log message only when invoked; any null link in the chain prints as null.
 */
package com.weldedor.android.xmediator.core.internal

internal class CacheHitMessage(
    private val cacheState: PrioritizedCacheEntry.CacheLoadResult?,
) : () -> String {
    override fun invoke() = "onCacheChange: cache hit with ${cacheState?.internalLoadResult?.primaryInstance?.information}"
}
