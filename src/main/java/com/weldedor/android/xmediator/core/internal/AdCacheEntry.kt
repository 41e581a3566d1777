package com.weldedor.android.xmediator.core.internal

import com.weldedor.android.xmediator.core.internal.PrioritizedCacheEntry.CacheLoadResult

/**
 * The ad repository's cache of loaded ads of one ad type, best first; its observers hear of ads
 * added and removed.
 */
internal interface AdCacheEntry {
    fun add(cacheableAd: PrioritizedCacheEntry): Boolean

    /**
     * Null when the cache is empty.
     */
    fun pop(): PrioritizedCacheEntry?

    fun getAll(): ArrayList<CacheLoadResult>

    /**
     * Null when the cache is empty; unlike pop, the entry stays.
     */
    fun getBest(): CacheLoadResult?

    fun size(): Int

    fun registerObserver(observer: AdCacheListener)

    fun unregisterObserver(observer: AdCacheListener)

    /**
     * The methods have empty defaults, so an observer overrides only the events it needs.
     */
    interface AdCacheListener {
        fun onAdded(added: PlacementInstance) {}

        fun onAdRemoved(removed: PlacementInstance) {}
    }
}
