/*
 * Builds a cache-hit log line on invoke; a null anywhere in the chain prints as null.
 */
package com.weldedor.android.xmediator.core.internal

internal class CacheHitMessage2(val cacheResult: PrioritizedCacheEntry.CacheLoadResult?) : Function0<String> {
    override fun invoke(): String {
        return "onCacheChange: cache hit with ${cacheResult?.internalLoadResult?.primaryInstance?.information}"
    }
}
