/*
 * Maps a cache load result to the instance value of its cached ad info.
 */
package com.weldedor.android.xmediator.core.internal

internal object TupleFirstSelector : (PrioritizedCacheEntry.CacheLoadResult) -> Any? {
    override fun invoke(cacheEntry: PrioritizedCacheEntry.CacheLoadResult) = cacheEntry.cacheAdInfo.instanceValue
}
